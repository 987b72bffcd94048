/*
 * Centered, non-cancelable dialog that shows a title, content text and one button, all taken from
 * a SingleBtnDialogModel. The button runs the model's click listener, and nothing in this class
 * dismisses the dialog on its own.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.model.other.SingleBtnDialogModel;
import com.valrelix.utils.ScreenUtils;

/**
 * @description 单按钮弹窗
 */

public class SingleButtonDialog extends Dialog {

    private SingleBtnDialogModel model;

    public SingleButtonDialog(Context context, SingleBtnDialogModel data) {
        super(context, R.style.loading_dialog_with_shadow);
        model = data;
        initView(context);
    }

    private void initView(Context context){
        setContentView(R.layout.dialog_single_btn);
        LinearLayout container = findViewById(com.lxj.xpopup.R.id.container);
        // Width is the cached screen width minus dp_40, centered. It is set before the null check,
        // so it applies even when there is no model.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.width = ScreenUtils.getCachedScreenWidth() - context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_40);
        params.gravity = Gravity.CENTER;
        // Without a model, the dialog is dismissed before any text or listener is set.
        if(model == null){
            dismiss();
            return;
        }
        TextView textView = findViewById(R.id.title);
        textView.setText(model.getTitle());
        TextView contentView = findViewById(com.valrelix.ui.R.id.content);
        contentView.setText(model.getContent());
        TextView confirmTv = findViewById(R.id.confirm);
        confirmTv.setText(model.getBtnText());
        // The listener comes from the model unchanged, so closing the dialog is up to that
        // listener.
        confirmTv.setOnClickListener(model.getClickListener());

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
