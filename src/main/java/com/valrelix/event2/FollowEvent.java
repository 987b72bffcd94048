/*
 * Carries a follow flag and the followed user's id; Lombok @Data generates the accessors, equals
 * and hashCode.
 */
package com.valrelix.event2;

import lombok.Data;

@Data
public class FollowEvent {
    private boolean isFollowed;
    private String followUserId;

    public FollowEvent(boolean isFollowed, String followUserId) {
        this.isFollowed = isFollowed;
        this.followUserId = followUserId;
    }

    public FollowEvent() {
    }
}
