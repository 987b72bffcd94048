// Stand-in for JsBridge (lzyzsd) 1.0.x: BridgeHandler (native handler for calls from the page); written from the app's calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
