/*
 * Records a forward action: an event string, list position, comment flag and list type. Only the
 * all-argument constructor exists, so no empty instance can be built.
 */
package com.valrelix.event2;

import lombok.Data;

@Data
public class ForwardEvent {

    /**
     * 事件
     */
    private String event;

    //转发的位置
    private int position;

    private boolean isComment;

    private int listType;

    public ForwardEvent(String event, int position, boolean isComment, int listType) {
        this.event = event;
        this.position = position;
        this.isComment = isComment;
        this.listType = listType;
    }
}
