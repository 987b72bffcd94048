/*
 * Handles the string response of an OkGo request by parsing it as a JSON object and acting on its
 * "resultState", "resultCode" and "resultMsg" fields. A true state, or a false state with any code
 * other than "200", shows resultMsg as a toast. A false state with code "200" opens the
 * verification-code login screen instead. Unparseable bodies are logged and dropped, and request
 * errors get only the base-class handling.
 */
package com.valrelix.module.forum.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

class JsonResultCallback
        extends com.lzy.okgo.callback.StringCallback {
    /**
     * The helper argument is accepted but not stored.
     */
    JsonResultCallback(ForumActionHelper helper)
    {
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response)
    {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response)
    {
        String body = response.body();
        JSONObject result;
        try
        {
            result = JSON.parseObject(body);
        }
        catch (Exception e)
        {
            AppLog.exception(UserSection.class.getSimpleName(), e);
            return;
        }
        // A null parse result ends handling without any toast or navigation.
        if (result == null) {
            return;
        }
        if (result.getBoolean("resultState"))
        {
            ToastHelper.showToast(result.getString("resultMsg"));
        }
        else if ("200".equalsIgnoreCase(result.getString("resultCode")))
        {
            // A failed result with code "200" sends the user to the login screen.
            Navigator.startActivity(LoginByVerificationCodeActivity.class);
        }
        else
        {
            ToastHelper.showToast(result.getString("resultMsg"));
        }
    }
}
