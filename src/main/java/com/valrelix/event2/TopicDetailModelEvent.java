/*
 * Wraps one TopicDetailModel in an event object; @Data adds its getter, setter, equals and
 * hashCode.
 */
package com.valrelix.event2;

import com.valrelix.model.forum.TopicDetailModel;

import lombok.Data;

@Data
public class TopicDetailModelEvent {
    private TopicDetailModel topicDetailModel;

    public TopicDetailModelEvent(TopicDetailModel topicDetailModel) {
        this.topicDetailModel = topicDetailModel;
    }
}
