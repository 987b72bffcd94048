/*
 * Bundles the starting state of a toolbar as a Lombok data class with no logic. It holds flags
 * that show or hide the text field, comment, collect, like and share items, the comment count, and
 * the collect and like states.
 */
package com.valrelix.model.article;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProtocolToolBarInitParam {

    /*文本框是否显示*/
    private boolean showTextField;

    /*评论是否显示*/
    private boolean showComment;
    /*评论数*/
    private int commentNum;
    /*收藏是否显示*/
    private boolean showCollect;
    /*收藏状态*/
    private boolean collectState;
    /*喜欢是否显示*/
    private boolean showLike;
    /**
     * Like state, the counterpart of collectState for the like item.
     */
    private boolean likeState;
    /*分享是否显示*/
    private boolean showShare;
    /*原创ID*/
    private boolean articleID;

}
