// Stand-in for GSYRichText textutillib (fork used by the app): span.ClickFullTextSpan (coloured, clickable tail text such as "全文"); written from the app's calls.
package com.shuyu.textutillib.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.shuyu.textutillib.listener.SpanFullTextCallBack;

public class ClickFullTextSpan extends ClickableSpan {
    private final int color;
    private final SpanFullTextCallBack callBack;

    public ClickFullTextSpan(Context context, int color, SpanFullTextCallBack callBack) {
        this.color = color;
        this.callBack = callBack;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (callBack != null) {
            callBack.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
