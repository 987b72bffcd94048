/*
 * Defines the contract that every H5 bridge handler implements, and the Gson instance they share
 * to encode responses.
 */
package com.valrelix.module.web.bridge;

import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;

public interface ProtocolHandler {
    /**
     * Interface fields are implicitly static and final, so every handler shares this one Gson;
     * ResponseEncoder creates a new instance on each call instead.
     */
    com.google.gson.Gson parser = new com.google.gson.Gson();

    boolean handle(WebView view, ProtocolEvent event, CallBackFunction callback);

    /**
     * 把 ProtocolResponse 编码为回传给 H5 的 JSON 字符串
     */
    class ResponseEncoder {
        public static String encode(ProtocolResponse response) {
            return new com.google.gson.Gson().toJson(response);
        }
    }
}
