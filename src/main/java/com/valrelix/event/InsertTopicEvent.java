/*
 * Event carrying one text and a type. getContent and getTopic both return the same text field,
 * whatever the type; Lombok adds the usual getters, setters and equals.
 */
package com.valrelix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：向输入框插入 @用户（type 1）或 #话题#（type 2）
 */
@Data
@NoArgsConstructor
public class InsertTopicEvent {

    /**
     * 用户昵称或话题名
     */
    private String text;

    private int type;

    public InsertTopicEvent(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public String getContent() {
        return text;
    }

    public String getTopic() {
        return text;
    }
}
