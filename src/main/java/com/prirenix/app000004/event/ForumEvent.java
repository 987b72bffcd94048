/*
 * Event object that carries one forum name string, fixed at construction.
 */
package com.prirenix.app000004.event;

public class ForumEvent {
    private String forumName;

    public ForumEvent(String forumName) {
        this.forumName = forumName;
    }

    public String getForumName() {
        return forumName;
    }
}
