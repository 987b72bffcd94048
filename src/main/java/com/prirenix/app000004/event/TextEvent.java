/*
 * Carries text that CommentDialog inserts at its editor's cursor.
 */
package com.prirenix.app000004.event;

public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
