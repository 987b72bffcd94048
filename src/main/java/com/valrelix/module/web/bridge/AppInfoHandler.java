/*
 * Answers a web page's app-info request by wrapping AppUtils.getAppInfo() as an "appInfo"
 * ProtocolResponse, encoding it with ResponseEncoder and passing it straight to the callback,
 * always returning true.
 */
package com.valrelix.module.web.bridge;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.utils.AppUtils;

public class AppInfoHandler implements ProtocolHandler {
    @Override
    public boolean handle(WebView view, ProtocolEvent event, CallBackFunction callback) {
        // Serializing to a JSON string and parsing it back turns the info object into a fastjson
        // JSONObject for the response payload.
        ProtocolResponse response = ProtocolResponse.get("appInfo", JSON.parseObject(JSON.toJSONString(AppUtils.getAppInfo()), JSONObject.class));
        callback.onCallBack(ProtocolHandler.ResponseEncoder.encode(response));
        return true;
    }
}
