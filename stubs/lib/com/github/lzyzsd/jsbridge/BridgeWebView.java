// Stand-in for JsBridge (lzyzsd) 1.0.x: BridgeWebView (WebView with a two-way message bridge: @JavascriptInterface in, evaluateJavascript out); written from the app's calls.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    /** Page side: window.WebViewJavascriptBridge with callHandler/registerHandler/send/init, backed by the native object. */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null,nat=window." + NATIVE_NAME + ";"
            + "function str(d){return (typeof d==='string'||d==null)?d:JSON.stringify(d);}"
            + "function callHandler(name,data,cb){var id='';if(cb){id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "nat.callNative(name||'',str(data),id);}"
            + "function _handleMessageFromNative(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
            + "var respond=function(d){if(m.callbackId){nat.respond(m.callbackId,str(d));}};"
            + "if(h){h(m.data,respond);}}"
            + "window.WebViewJavascriptBridge={init:function(f){defaultHandler=f;},send:function(d,cb){callHandler('',d,cb);},"
            + "registerHandler:function(n,f){handlers[n]=f;},callHandler:callHandler,_handleMessageFromNative:_handleMessageFromNative};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message.toString());
    }

    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (String message : pending) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(final String message) {
        final String script = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    private void respondToPage(String callbackId, String data) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            if (data != null) {
                response.put("responseData", data);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(response.toString());
    }

    /** Receives calls from the page (on a binder thread) and moves them to the main thread. */
    private final class NativeBridge {
        @JavascriptInterface
        public void callNative(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                // A page send() arrives with an empty handler name, so it reaches only a handler
                // registered under ""; unlike JsBridge, which routes such calls to a default
                // handler set through setDefaultHandler, this stub has no default handler.
                BridgeHandler handler = messageHandlers.get(handlerName == null ? "" : handlerName);
                CallBackFunction reply = responseData -> {
                    if (callbackId != null && !callbackId.isEmpty()) {
                        respondToPage(callbackId, responseData);
                    }
                };
                if (handler != null) {
                    handler.handler(data, reply);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(() -> {
                CallBackFunction callBack = responseCallbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}
