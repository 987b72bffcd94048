// Stand-in for GSYRichText textutillib (fork used by the app): RichEditText (EditText that colours known @users and #topics# as you type); written from the app's calls.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.RichNameModel;
import com.shuyu.textutillib.model.RichTopic;
import com.shuyu.textutillib.span.ClickAtUserSpan;
import com.shuyu.textutillib.span.ClickTopicSpan;

import java.util.ArrayList;
import java.util.List;

public class RichEditText extends AppCompatEditText {
    private List<? extends RichNameModel> nameList = new ArrayList<>();
    private List<? extends RichTopic> topicList = new ArrayList<>();
    private int colorTopic = Color.parseColor("#0000FF");
    private int colorAtUser = Color.parseColor("#f77521");
    private OnEditTextUtilJumpListener jumpListener;

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && jumpListener != null) {
                    char c = s.charAt(start);
                    if (c == '@') {
                        jumpListener.notifyAt();
                    } else if (c == '#') {
                        jumpListener.notifyTopic();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                resolveSpans(s);
            }
        });
    }

    private void resolveSpans(Editable editable) {
        if (editable == null) {
            return;
        }
        for (ClickAtUserSpan span : editable.getSpans(0, editable.length(), ClickAtUserSpan.class)) {
            editable.removeSpan(span);
        }
        String text = editable.toString();
        for (RichNameModel user : nameList) {
            String name = user == null ? null : user.getName();
            if (name != null && !name.isEmpty()) {
                String token = name.startsWith("@") ? name : "@" + name;
                for (int i = text.indexOf(token); i >= 0; i = text.indexOf(token, i + token.length())) {
                    editable.setSpan(new ClickAtUserSpan(getContext(), user, colorAtUser, null),
                            i, i + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        for (RichTopic topic : topicList) {
            String name = topic == null ? null : topic.getTopicName();
            if (name != null && !name.isEmpty()) {
                String token = name.startsWith("#") ? name : "#" + name + "#";
                for (int i = text.indexOf(token); i >= 0; i = text.indexOf(token, i + token.length())) {
                    editable.setSpan(new ClickTopicSpan(getContext(), topic, colorTopic, null),
                            i, i + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /** The typed text as plain characters. */
    public String getRealText() {
        Editable editable = getText();
        return editable == null ? "" : editable.toString();
    }

    public void setRichEditColorTopic(String color) {
        colorTopic = Color.parseColor(color);
        resolveSpans(getText());
    }

    /** Colour of the ordinary (non-span) text. */
    public void setRichEditTextColor(int color) {
        setTextColor(color);
    }

    public void setRichEditNameList(List<? extends RichNameModel> nameList) {
        this.nameList = nameList != null ? nameList : new ArrayList<>();
        resolveSpans(getText());
    }

    public void setRichEditTopicList(List<? extends RichTopic> topicList) {
        this.topicList = topicList != null ? topicList : new ArrayList<>();
        resolveSpans(getText());
    }

    /** Shows text with its known @users and #topics# coloured and puts the cursor at the end. */
    public void resolveInsertText(Context context, String text, List<? extends RichNameModel> listUser,
                                  List<? extends RichTopic> listTopic) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (listUser != null) {
            nameList = listUser;
        }
        if (listTopic != null) {
            topicList = listTopic;
        }
        setText(text);
        Editable editable = getText();
        setSelection(editable == null ? 0 : editable.length());
    }

    void setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        this.jumpListener = listener;
    }
}
