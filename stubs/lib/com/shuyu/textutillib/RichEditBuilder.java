// Stand-in for GSYRichText textutillib (fork used by the app): RichEditBuilder (wires lists and listener into a RichEditText); written from the app's calls.
package com.shuyu.textutillib;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.RichNameModel;
import com.shuyu.textutillib.model.RichTopic;

import java.util.List;

public class RichEditBuilder {
    private RichEditText editText;
    private List<? extends RichNameModel> userModels;
    private List<? extends RichTopic> topicModels;
    private OnEditTextUtilJumpListener jumpListener;

    public RichEditBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    public RichEditBuilder setUserModels(List<? extends RichNameModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    public RichEditBuilder setTopicModels(List<? extends RichTopic> topicModels) {
        this.topicModels = topicModels;
        return this;
    }

    public RichEditBuilder setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        this.jumpListener = listener;
        return this;
    }

    public RichEditText builder() {
        editText.setEditTextAtUtilJumpListener(jumpListener);
        editText.setRichEditNameList(userModels);
        editText.setRichEditTopicList(topicModels);
        return editText;
    }
}
