/*
 * Answers an H5 login request: when nobody is logged in it opens the login page; otherwise it
 * sends the page a login response with the token and the profile of the UserModel given to the
 * constructor.
 */
package com.valrelix.module.web.bridge;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.login.UserModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.utils.Navigator;

public class LoginHandler implements ProtocolHandler {
    private UserModel user;

    public LoginHandler(UserModel user) {
        this.user = user;
    }

    public boolean handle(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        if (!RuntimeData.getInstance().isLoggedIn()) {
            // Any refreshOnBack key, whatever its value, sets the login refresh flag in
            // RuntimeData; the page gets no callback in this branch.
            if (event.getParams().has("refreshOnBack")) {
                RuntimeData.getInstance().setLoginRefresh(true);
            }

            Navigator.openLoginPage();
            return false;
        } else {
            ProtocolResponse response = new ProtocolResponse();
            response.setEvent("login");
            response.setCode(0);

            JSONObject object = new JSONObject();
            object.put("token", RuntimeData.getInstance().getToken());
            // Profile fields come from the user passed to the constructor, while the token is read
            // fresh from RuntimeData.
            object.put("userID", user.getId());
            object.put("authLevel", user.getAuthLevel());
            object.put("userName", user.getNickName());
            object.put("avatarURL", user.getAvatar());
            object.put("sex", user.getGender());
            object.put("introduce", user.getIntroduce());

            response.setParams(object);
            callback.onCallBack(parser.toJson(response));
        }

        // Reached only after the response has been sent; the not-logged-in branch returns false
        // instead.
        return true;
    }
}
