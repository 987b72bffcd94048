/*
 * Keeps at most one loading dialog open through static fields. showLoading dismisses whatever is
 * showing, then creates and shows a new dialog; hideLoading dismisses it.
 */
package com.prirenix.app000004.utils;

import android.app.Dialog;
import android.content.Context;

import com.prirenix.app000004.R;

public class LoadingDialogUtils {
    private static Dialog loadingDialog;
    private static Dialog alertDialog;

    /**
     * Dismisses whichever held dialog is still showing and always returns true. The context is not
     * used, and the references stay set after dismissal.
     */
    private static boolean dismissDialogs(Context context) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        return true;
    }

    public static boolean hideLoading(Context context) {
        return dismissDialogs(context);
    }

    public static boolean showLoading(Context context) {
        dismissDialogs(context);
        loadingDialog = new Dialog(context, R.style.Dialog);
        loadingDialog.setContentView(R.layout.loading_dialog);
        // Touching outside the dialog or pressing back closes it.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        return true;
    }
}
