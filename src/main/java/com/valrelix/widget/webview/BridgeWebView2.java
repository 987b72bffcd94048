package com.valrelix.widget.webview;

/**
 * Web view that takes the result of a payment it started.
 */
public interface BridgeWebView2 {

    void onPaySuccess();

    void onPayFailed(int errCode);
}
