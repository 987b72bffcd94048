// Stand-in for GSYRichText textutillib (fork used by the app): model.TopicModel (upstream name of the topic model; same data as RichTopic); written from the app's calls.
package com.shuyu.textutillib.model;

public class TopicModel extends RichTopic {
    public TopicModel() {
    }

    public TopicModel(String topicName, String topicId) {
        super(topicName, topicId);
    }
}
