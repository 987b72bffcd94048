/*
 * Handles the string reply to a homepage request made for HomepageActivity, parsing it as JSON and
 * reporting the outcome with a toast. The type given at construction decides whether a successful
 * reply also switches the activity's forum page to its permission error state.
 */
package com.valrelix.module.mine.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

class HomepageResultCallback extends StringCallback {

    final HomepageActivity activity;
    final String type;

    HomepageResultCallback(HomepageActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String result = response.body();
        // An unparseable body is logged and dropped, as is a body that parses to null; neither
        // shows anything to the user.
        JSONObject object = null;
        try {
            object = JSON.parseObject(result);
        } catch (Exception e) {
            AppLog.exception(UserSection.class.getSimpleName(), e);
            return;
        }
        if (object == null) {
            return;
        }

        boolean state = object.getBoolean("resultState");
        if (state) {
            if (TextUtils.equals(type, "1")) {
                if (activity.pagerAdapter != null) {
                    activity.pagerAdapter.refreshHomepageList();
                }
            }
            ToastHelper.showToast(object.getString("resultMsg"));
        } else {
            // A failed reply with result code 200, in any letter case, opens the verification code
            // login screen instead of showing a toast.
            if ("200".equalsIgnoreCase(object.getString("resultCode"))) {
                Navigator.startActivity(LoginByVerificationCodeActivity.class);
            } else {
                ToastHelper.showToast(object.getString("resultMsg"));
            }
        }
    }
}
