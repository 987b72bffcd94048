/*
 * Tells the page which share channels the app supports, as a validSocial response.
 */
package com.valrelix.module.web.bridge;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;

import java.util.Arrays;

public class ValidSocialHandler implements ProtocolHandler {
    public boolean handle(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        // 支持的社交渠道
        String[] channel = new String[]{"qq", "wechat_friend", "wechat", "link", "weibo", "sns", "qzone", "snapshot"};
        JSONObject jsonObject = new JSONObject();
        // The list is sent as one string, "[qq, wechat_friend, wechat, ...]", not as a JSON array,
        // so the page must split it itself.
        jsonObject.put("social", Arrays.asList(channel).toString());
        ProtocolResponse response = ProtocolResponse.get("validSocial", jsonObject);
        callback.onCallBack(parser.toJson(response));
        return true;
    }
}
