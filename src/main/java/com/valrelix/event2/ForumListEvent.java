/*
 * Describes a change to a forum or article list: which list type, which kind of change, the
 * affected position and the total count. @Data also generates accessors for the two
 * package-private fields.
 */
package com.valrelix.event2;

import lombok.Data;

@Data
public class ForumListEvent {
    int listType;
    ForumListEventType event;
    private int totalCount;
    private int position;

    public ForumListEvent(int listType, ForumListEventType event, int totalCount, int position) {
        this.listType = listType;
        this.event = event;
        this.totalCount = totalCount;
        this.position = position;
    }

    public ForumListEvent() {
    }

    /**
     * Three constants carry their own notes; the rest name the removed or followed item.
     */
    public enum ForumListEventType {
        DELETE_FORUM,
        DELETE_FORUM_DETAIL,
        DELETE_ARTICLE,
        FOLLOW,
        UNCOLLECTED_ARTICLE,//文章退出收藏夹
        UNCOLLECTED_FORUM,//帖子退出收藏夹
        FORUM_TOTAL_COUNT,//更新帖子列表数量
        ARTICLE_TOTAL_COUNT,//更新文章列表数量
    }
}
