/*
 * Returns the current user's token and profile to the page as a userInfo response; when no user is
 * stored, every field is sent as an empty string.
 */
package com.valrelix.module.web.bridge;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.login.UserModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.utils.AppLog;

public class UserInfoHandler implements ProtocolHandler {
    public boolean handle(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        try {
            UserModel user = RuntimeData.getInstance().getUser();
            JSONObject jsonObject = new JSONObject();
            // This token is put before the branch, and both branches overwrite it, so with no user
            // the token sent is empty even if RuntimeData holds one.
            jsonObject.put("token", RuntimeData.getInstance().getToken());

            if (user != null) {
                jsonObject.put("token", RuntimeData.getInstance().getToken());
                jsonObject.put("userId", user.getId());
                jsonObject.put("authLevel", user.getAuthLevel());
                jsonObject.put("phone", user.getPhoneNumber());
                jsonObject.put("userName", user.getNickName());
                jsonObject.put("avatarUrl", user.getAvatar());
                jsonObject.put("sex", user.getGender());
                // status carries the user's role.
                jsonObject.put("status", user.getRole());
            } else {
                jsonObject.put("token", "");
                jsonObject.put("userId", "");
                jsonObject.put("authLevel", "");
                jsonObject.put("phone", "");
                jsonObject.put("userName", "");
                jsonObject.put("avatarUrl", "");
                jsonObject.put("sex", "");
                jsonObject.put("status", "");
            }

            ProtocolResponse response = ProtocolResponse.get("userInfo", jsonObject);
            callback.onCallBack(parser.toJson(response));
        } catch (Exception e) {
            AppLog.exception(e.getMessage(), e);
            // Any exception, including one thrown by the callback, is logged and turned into a
            // false return.
            return false;
        }
        return true;
    }
}
