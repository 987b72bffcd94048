/*
 * Wraps a plain Dialog that shows an inflated cancel-order layout with a cancel and a confirm
 * button. The constructor builds the dialog at once, and show only displays it. A tap on either
 * button dismisses the dialog and then hands the tapped view to the caller's listener, which tells
 * the buttons apart by id.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;

public class CancelOrderDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View.OnClickListener listener;
    private Display display;

    public CancelOrderDialog(Context context, View.OnClickListener listener) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once here so buildView can size the dialog from its width.
        display = windowManager.getDefaultDisplay();
        this.listener = listener;
        buildView();
    }

    private void buildView() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order_layout, null);
        // 设置按钮，取消和监听
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_btn_cancel);
        cancelBtn.setOnClickListener(this);
        TextView confirmBtn = (TextView) view.findViewById(R.id.tv_btn_confirm);
        confirmBtn.setOnClickListener(this);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The view is attached first and its params are replaced afterwards with a width of 75% of
        // the display (1080 px gives 810 px) and a height that follows the content.
        dialog.setContentView(view);
        // 设置宽度
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.75),
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示dialog
     */
    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before forwarding, so the listener runs with the dialog already closed.
        dialog.dismiss();
        listener.onClick(v);
    }

}
