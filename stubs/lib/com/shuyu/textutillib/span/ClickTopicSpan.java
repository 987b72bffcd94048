// Stand-in for GSYRichText textutillib (fork used by the app): span.ClickTopicSpan (coloured, clickable #topic#; an at-user span subtype as upstream); written from the app's calls.
package com.shuyu.textutillib.span;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.shuyu.textutillib.listener.SpanTopicCallBack;
import com.shuyu.textutillib.model.RichTopic;

public class ClickTopicSpan extends ClickAtUserSpan {
    private final RichTopic topicModel;
    private final SpanTopicCallBack topicCallBack;

    public ClickTopicSpan(Context context, RichTopic topicModel, int color, SpanTopicCallBack callBack) {
        super(context, null, color, null);
        this.topicModel = topicModel;
        this.topicCallBack = callBack;
    }

    @Override
    public void onClick(@NonNull View view) {
        if (topicCallBack != null) {
            topicCallBack.onClick(view, topicModel);
        }
    }
}
