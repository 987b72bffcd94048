package com.prirenix.app000004.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog base whose subclasses finish their window setup in onSetup, called from onCreate.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetup();
    }

    protected abstract void onSetup();
}
