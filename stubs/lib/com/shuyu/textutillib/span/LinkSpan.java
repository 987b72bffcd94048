// Stand-in for GSYRichText textutillib (fork used by the app): span.LinkSpan (coloured, clickable web link or phone number); written from the app's calls.
package com.shuyu.textutillib.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.shuyu.textutillib.listener.SpanUrlCallBackListener;

public class LinkSpan extends ClickableSpan {
    private final String url;
    private final int color;
    private final boolean phone;
    private final SpanUrlCallBackListener callBack;

    public LinkSpan(Context context, String url, int color, boolean phone, SpanUrlCallBackListener callBack) {
        this.url = url;
        this.color = color;
        this.phone = phone;
        this.callBack = callBack;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (callBack == null) {
            return;
        }
        if (phone) {
            callBack.onPhoneClick(widget, url);
        } else {
            String lower = url.toLowerCase(java.util.Locale.ROOT);
            if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)(\\?.*)?$")) {
                callBack.onImageClick(widget, url);
            } else {
                callBack.onUrlClick(widget, url);
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
