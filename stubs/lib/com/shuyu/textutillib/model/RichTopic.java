// Stand-in for GSYRichText textutillib (fork used by the app): model.RichTopic (a #topic#); written from the app's calls.
package com.shuyu.textutillib.model;

public class RichTopic {
    private String topicName;
    private String topicId;

    public RichTopic() {
    }

    public RichTopic(String topicName, String topicId) {
        this.topicName = topicName;
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /** Same as setTopicName. */
    public void setTopic(String topic) {
        this.topicName = topic;
    }

    public String getTopicId() {
        return topicId;
    }

}
