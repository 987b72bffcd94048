// Stand-in for GSYRichText textutillib (fork used by the app): span.ClickAtUserSpan (coloured, clickable @user); written from the app's calls.
package com.shuyu.textutillib.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.model.RichNameModel;

public class ClickAtUserSpan extends ClickableSpan {
    protected final Context context;
    private final RichNameModel userModel;
    private final SpanAtUserCallBack callBack;
    protected final int color;

    public ClickAtUserSpan(Context context, RichNameModel userModel, int color, SpanAtUserCallBack callBack) {
        this.context = context;
        this.userModel = userModel;
        this.color = color;
        this.callBack = callBack;
    }

    @Override
    public void onClick(@NonNull View view) {
        if (callBack != null) {
            callBack.onClick(view, userModel);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
