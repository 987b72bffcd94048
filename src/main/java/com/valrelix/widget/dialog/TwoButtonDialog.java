/*
 * Two-button dialog whose layout is supplied by the caller and must contain dialog_left_tv and
 * dialog_right_tv. Both buttons share one listener. Back and outside touches are disabled, so only
 * that listener can close the dialog.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000004.R;

public class TwoButtonDialog extends Dialog {

    private TextView leftText;
    private TextView rightText;
    private int layoutId;
    private View.OnClickListener clickListener;

    /**
     * The theme constructor runs first. layoutId and the listener are set before initViews, which
     * needs both. The theme-only constructor alone sets no content view.
     */
    public TwoButtonDialog(Context context, int layoutId, View.OnClickListener clickListener) {
        this(context, R.style.loading_dialog_with_shadow);
        this.layoutId = layoutId;
        this.clickListener = clickListener;
        initViews();
    }

    public TwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initViews() {
        setContentView(layoutId);
        leftText = findViewById(R.id.dialog_left_tv);
        rightText = findViewById(R.id.dialog_right_tv);
        leftText.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
