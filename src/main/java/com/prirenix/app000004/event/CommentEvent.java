/*
 * Event object that carries one comment content string, fixed at construction.
 */
package com.prirenix.app000004.event;

public class CommentEvent {
    private String content;

    public CommentEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
