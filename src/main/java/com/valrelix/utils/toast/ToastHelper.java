/*
 * Shows a toast through ToastUtils, skipping null or empty messages.
 */
package com.valrelix.utils.toast;

import android.text.TextUtils;

import com.hjq.toast.ToastUtils;

public class ToastHelper {

    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) return;
        ToastUtils.show(message);
    }
}
