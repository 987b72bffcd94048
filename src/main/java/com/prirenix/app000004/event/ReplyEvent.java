/*
 * Event object that carries one reply id string, fixed at construction.
 */
package com.prirenix.app000004.event;

public class ReplyEvent {
    private String replyId;

    public ReplyEvent(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyId() {
        return replyId;
    }
}
