/*
 * Receives push-service callbacks and, when a token arrives, reports it with device details to the
 * server's device-save endpoint. The token is saved locally only after the server answers with
 * result code "00". The three-argument onToken creates the settings store, compares the token with
 * the saved one and calls uploadToken. The success callback then writes to that same store, so a
 * failed or rejected upload is retried on the next token callback. The other callbacks defer to
 * the superclass or do nothing.
 */
package com.prirenix.app000004.broadcastreceiver;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;

public class HUAWEIPushRevicer extends PushReceiver {
    /**
     * Created on the first token callback; the upload's success callback relies on it already
     * being set by then.
     */
    private SettingsManager prefs;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        if (prefs == null)
            prefs = SettingsManager.getInstance(context);
        // Skip the upload when this token has already been saved
        if (token.equals(prefs.getString("huaweiToken", "")))
            return;
        try {
            // Any exception while building or sending the request is caught and dropped, so the
            // saved token stays as it was.
            uploadToken(context, token);
        } catch (Exception e) {
        }
    }

    @Override
    public void onToken(Context context, String s) {
        super.onToken(context, s);
    }

    /**
     * 定制的Push事件处理方法
     *
     * @param event  定制的push事件
     * @param extras 扩展字段
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {

        super.onPushState(context, pushState);
    }

    private void uploadToken(final Context context, final String token) {
        String c_deviceNo = CommonUtils.getDeviceId(context);
        String model = CommonUtils.getDeviceModel();
        String appVersion = CommonUtils.getAppVersionName(context);
        // Manufacturer and model are joined by a comma, so manufacturer "A" and model "B" give
        // "A,B".
        String c_device_type = Build.MANUFACTURER + "," + model;
        OkGo.<String>post(ApiUrls.getApiUrl("/appDevice/save"))
                .tag(this)
                .params("C_DEVICE_NO", c_deviceNo)
                .params("C_SYSTEM_TYPE", "android")
                .params("C_DEVICE_TYPE", c_device_type)
                .params("C_SYSTEM_VERSION", appVersion)
                .params("HUAWEI_TOKEN", token)
                .params("appVersion", CommonUtils.getAppVersionName(context))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            String json = response.body();
                            // The response body is mapped onto the bean only to read its result
                            // code.
                            LoginOutBean userBean = new Gson().fromJson(json, new TypeToken<LoginOutBean>() {
                            }.getType());
                            // Any code other than "00" leaves the token unsaved, so the next
                            // callback uploads again. So does an unparsable body, whose exception
                            // is caught below.
                            if ("00".equals(userBean.getResultCode())) {
                                prefs.putString("huaweiToken", token);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }
}
