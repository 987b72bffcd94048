/*
 * Confirm/cancel dialog that shows a given text. Callers attach the two button listeners through
 * setters that return the dialog for chaining. No shown code dismisses the dialog on a tap, so
 * that is left to the listeners.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000004.R;

/**
 * 带有取消和确定按钮的自定义内容显示Dialog
 */
public class CustomContentDialog extends Dialog {

    private TextView cancelText;
    private TextView sureText;
    private TextView contentText;

    private String content;

    public CustomContentDialog(Context context, String content) {
        this(context, content, R.style.loading_dialog_with_shadow);
        this.content = content;

    }

    /**
     * content is assigned before initViews because initViews writes it into the TextView.
     */
    public CustomContentDialog(Context context, String content, int themeResId) {
        super(context, themeResId);
        this.content = content;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_custom_content);
        cancelText = findViewById(R.id.add_url_cancel_tv);
        sureText = findViewById(R.id.add_url_sure_tv);
        contentText = findViewById(R.id.dialog_content_tv);
        contentText.setText(content);
    }

    /**
     * Returns this for chaining, for example new CustomContentDialog(ctx,
     * text).setCancelClickListener(a).setSureClickListener(b).show().
     */
    public CustomContentDialog setCancelClickListener(View.OnClickListener listener) {
        cancelText.setOnClickListener(listener);
        return this;
    }

    public CustomContentDialog setSureClickListener(View.OnClickListener listener) {
        sureText.setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

}
