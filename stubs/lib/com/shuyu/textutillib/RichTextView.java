// Stand-in for GSYRichText textutillib (fork used by the app): RichTextView (TextView showing emoji, clickable @users, #topics#, codes and links); written from the app's calls.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.listener.SpanCodeCallBack;
import com.shuyu.textutillib.listener.SpanFullTextCallBack;
import com.shuyu.textutillib.listener.SpanTopicCallBack;
import com.shuyu.textutillib.listener.SpanUrlCallBackListener;
import com.shuyu.textutillib.model.RichCode;
import com.shuyu.textutillib.model.RichNameModel;
import com.shuyu.textutillib.model.RichTopic;
import com.shuyu.textutillib.span.ClickAtUserSpan;
import com.shuyu.textutillib.span.ClickTopicSpan;
import com.shuyu.textutillib.span.LinkSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextView extends TextView {
    private static final Pattern NUMBER = Pattern.compile("\\d{7,}");

    protected List<? extends RichNameModel> nameList = new ArrayList<>();
    protected List<? extends RichTopic> topicList = new ArrayList<>();
    protected List<? extends RichCode> codeList = new ArrayList<>();
    protected int atColor = Color.BLUE;
    protected int topicColor = Color.BLUE;
    protected int linkColor = Color.BLUE;
    protected int emojiSize;
    protected boolean needUrlShow = true;
    protected boolean needNumberShow = true;
    protected SpanUrlCallBackListener spanUrlCallBackListener;
    protected SpanAtUserCallBack spanAtUserCallBackListener;
    protected SpanTopicCallBack spanTopicCallBackListener;
    protected SpanCodeCallBack spanCodeCallBackListener;
    protected SpanFullTextCallBack spanFullTextCallBackListener;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichText(String text) {
        setRichText(text, nameList, topicList);
    }

    public void setRichText(String text, List<? extends RichNameModel> nameList, List<? extends RichTopic> topicList) {
        if (nameList != null) {
            this.nameList = nameList;
        }
        if (topicList != null) {
            this.topicList = topicList;
        }
        resolveRichShow(text);
    }

    public void setRichTextWithCodes(String text, List<? extends RichNameModel> nameList,
                                     List<? extends RichTopic> topicList, List<? extends RichCode> codeList) {
        this.codeList = codeList != null ? codeList : new ArrayList<>();
        setRichText(text, nameList, topicList);
    }

    /** Builds the spans for content from the current lists and shows the result. */
    protected void resolveRichShow(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content == null ? "" : content);
        String text = sb.toString();
        SmileUtils.addSmiles(getContext(), sb, emojiSize > 0 ? emojiSize : (int) getTextSize());
        boolean clickable = false;
        for (final RichNameModel user : nameList) {
            String name = user == null ? null : user.getName();
            if (name == null || name.isEmpty()) {
                continue;
            }
            String token = name.startsWith("@") ? name : "@" + name;
            clickable |= markAll(sb, text, token, () -> new ClickAtUserSpan(getContext(), user, atColor, spanAtUserCallBackListener));
        }
        for (final RichTopic topic : topicList) {
            String name = topic == null ? null : topic.getTopicName();
            if (name == null || name.isEmpty()) {
                continue;
            }
            String hashed = name.startsWith("#") ? name : "#" + name + "#";
            String token = text.contains(hashed) ? hashed : name;
            clickable |= markAll(sb, text, token, () -> new ClickTopicSpan(getContext(), topic, topicColor, spanTopicCallBackListener));
        }
        for (final RichCode code : codeList) {
            String value = code == null ? null : code.getCode();
            if (value == null || value.isEmpty()) {
                continue;
            }
            clickable |= markAll(sb, text, value, () -> new ColorClickSpan(linkColor, v -> {
                if (spanCodeCallBackListener != null) {
                    spanCodeCallBackListener.onClick(v, code);
                }
            }));
        }
        if (needUrlShow) {
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                clickable |= mark(sb, matcher.start(), matcher.end(),
                        new LinkSpan(getContext(), matcher.group(), linkColor, false, spanUrlCallBackListener));
            }
        }
        if (needNumberShow) {
            Matcher matcher = NUMBER.matcher(text);
            while (matcher.find()) {
                clickable |= mark(sb, matcher.start(), matcher.end(),
                        new LinkSpan(getContext(), matcher.group(), linkColor, true, spanUrlCallBackListener));
            }
        }
        setText(sb, BufferType.SPANNABLE);
        if (clickable) {
            setHighlightColor(Color.TRANSPARENT);
            setMovementMethod(LinkTouchMovementMethod.getInstance());
        }
    }

    private interface SpanFactory {
        ClickableSpan create();
    }

    private static boolean markAll(SpannableStringBuilder sb, String text, String token, SpanFactory factory) {
        boolean any = false;
        int from = 0;
        int index;
        while ((index = text.indexOf(token, from)) >= 0) {
            any |= mark(sb, index, index + token.length(), factory.create());
            from = index + token.length();
        }
        return any;
    }

    private static boolean mark(SpannableStringBuilder sb, int start, int end, ClickableSpan span) {
        if (sb.getSpans(start, end, ClickableSpan.class).length > 0) {
            return false;
        }
        sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    private static final class ColorClickSpan extends ClickableSpan {
        private final int color;
        private final View.OnClickListener listener;

        ColorClickSpan(int color, View.OnClickListener listener) {
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    public void setAtColor(int atColor) {
        this.atColor = atColor;
    }

    public void setTopicColor(int topicColor) {
        this.topicColor = topicColor;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    /** One colour for @users, topics, codes and links. */
    public void setDefaultColor(int color) {
        this.atColor = color;
        this.topicColor = color;
        this.linkColor = color;
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    public void setNeedUrlShow(boolean needUrlShow) {
        this.needUrlShow = needUrlShow;
    }

    public void setNeedNumberShow(boolean needNumberShow) {
        this.needNumberShow = needNumberShow;
    }

    public void setSpanUrlCallBackListener(SpanUrlCallBackListener listener) {
        this.spanUrlCallBackListener = listener;
    }

    public void setSpanAtUserCallBackListener(SpanAtUserCallBack listener) {
        this.spanAtUserCallBackListener = listener;
    }

    public void setSpanTopicCallBackListener(SpanTopicCallBack listener) {
        this.spanTopicCallBackListener = listener;
    }

    public void setSpanCodeCallBackListener(SpanCodeCallBack listener) {
        this.spanCodeCallBackListener = listener;
    }

    public void setSpanFullTextCallbackListener(SpanFullTextCallBack listener) {
        this.spanFullTextCallBackListener = listener;
    }
}
