/*
 * Turns an SMS SDK error into a toast: the error message is read as JSON, its status code picks
 * one of four string resources, and the text is resolved through the current activity.
 */
package com.valrelix.utils;

import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.utils.toast.ToastHelper;

import cn.smssdk.utils.SMSLog;

import org.json.JSONObject;

public class SmsErrorHandler {

    public static void showSmsError(Object obj) {
        Throwable e = (Throwable) obj;
        try {
            String status = new JSONObject(e.getMessage()).getString("status");
            // Status codes not listed fall through to the generic verification-code error string.
            switch (status) {
                case "603":
                case "457":
                    ToastHelper.showToast(MyApplication.getApplication().getCurrentActivity().getString(R.string.phone_error));
                    break;
                case "462":
                case "463":
                case "464":
                case "465":
                case "467":
                case "476":
                case "477":
                case "478":
                case "600":
                case "601":
                    ToastHelper.showToast(MyApplication.getApplication().getCurrentActivity().getString(R.string.get_verification_frequently));
                    break;
                case "466":
                case "468":
                    ToastHelper.showToast(MyApplication.getApplication().getCurrentActivity().getString(R.string.code_error));
                    break;
                default:
                    ToastHelper.showToast(MyApplication.getApplication().getCurrentActivity().getString(R.string.get_verification_code_error));
                    break;
            }
        } catch (Exception e1) {
            // Any failure, such as a non-Throwable argument, a message that is not JSON or has no
            // status, or no current activity, is logged here as a warning, and no toast is shown.
            SMSLog.getInstance().w(e1);
        }
    }
}
