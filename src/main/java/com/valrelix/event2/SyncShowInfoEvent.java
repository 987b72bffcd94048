/*
 * Carries a like count and forum id; the hand-written setters replace Lombok's, and getters still
 * come from @Data.
 */
package com.valrelix.event2;

import lombok.Data;

@Data
public class SyncShowInfoEvent {

    private int like;
    private String forumId;

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
