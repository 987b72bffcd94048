/*
 * A ClickableSpan that colours its text, paints a transparent background with no underline, and
 * forwards clicks to an optional ClickListener. A null listener makes clicks do nothing.
 */
package com.valrelix.widget.textview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableTextSpan extends ClickableSpan {
    private int textColor;
    private int bgColor;
    private ClickListener listener;

    public interface ClickListener {
        void onClick(View widget);
    }

    public ClickableTextSpan(Context context, int textColor, ClickListener listener) {
        this.textColor = textColor;
        this.bgColor = context.getResources().getColor(android.R.color.transparent);
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.bgColor = bgColor;
        ds.setUnderlineText(false);    //去除超链接的下划线
    }
}
