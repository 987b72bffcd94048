/*
 * Delete-confirmation dialog that wraps a Dialog instead of extending one. Both buttons close it
 * and then forward the tapped view to the caller's single listener, which can tell cancel from
 * confirm by view id (tv_btn_cancel or tv_btn_confirm). The content width is three quarters of the
 * default display width.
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

public class DeleteOrderDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;
    private View.OnClickListener clickListener;

    public DeleteOrderDialog(Context context, View.OnClickListener clickListener) {
        this.context = context;
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // display must be read before buildDialog, which sizes the content from it.
        display = windowManager.getDefaultDisplay();
        this.clickListener = clickListener;
        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_order_layout, null);
        TextView cancelButton = view.findViewById(R.id.tv_btn_cancel);
        cancelButton.setOnClickListener(this);
        TextView confirmButton = view.findViewById(R.id.tv_btn_confirm);
        confirmButton.setOnClickListener(this);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Example: a 1080 px wide display gives 810 px, truncated to an int; the height wraps the
        // content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the caller's listener runs, for either button.
        dialog.dismiss();
        clickListener.onClick(v);
    }
}
