/*
 * Wraps a BackKeyDialog that shows a loading layout inflated once in the constructor. recreate
 * builds a fresh dialog around that same layout, and dismiss closes it and then notifies the
 * optional LoadingDismissListener.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.prirenix.app000004.R;

public class LoadingDialog {

    private Context context;

    private BackKeyDialog dialog;

    private LoadingDismissListener dismissListener;

    /**
     * Inflated once and reused by every dialog that recreate builds.
     */
    private final LinearLayout loadingLayout;

    private final ProgressBar progressBar;

    private View rootView;

    public LoadingDialog(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.progress_dialog_loading, null);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pd_loading_data);
        recreate();
    }

    private void setupDialog(){
        // The back key cancels the dialog; touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(loadingLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    /**
     * Android lets a view have only one parent. Before a new dialog takes loadingLayout, the
     * layout is therefore removed from the FrameLayout it sits in inside the previous dialog.
     */
    public LoadingDialog recreate(){
        if(dialog != null){
            ((FrameLayout) loadingLayout.getParent()).removeAllViews();
        }
        dialog = new BackKeyDialog(context, R.style.loading_dialog_no_shadow);
        setupDialog();
        return this;
    }

    public void show(){
        if(dialog == null){return;}
        dialog.show();
    }

    /**
     * The listener is called only through this method, after dialog.dismiss. A dismiss from the
     * back key in BackKeyDialog does not reach it.
     */
    public void dismiss(){
        dialog.dismiss();
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    /**
     * 点击返回键隐藏Dialog
     */
    class BackKeyDialog extends Dialog {

        public BackKeyDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * On the back key it dismisses the outer dialog field, then still passes the key on to the
         * default handling.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    public interface LoadingDismissListener {
        void onDismiss();
    }
}
