// Stand-in for GSYRichText textutillib (fork used by the app): listener.SpanTopicCallBack (tap on a #topic# span); written from the app's calls.
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.RichTopic;

public interface SpanTopicCallBack {
    void onClick(View view, RichTopic topicModel);
}
