// Stand-in for JsBridge (lzyzsd) 1.0.x: CallBackFunction (reply to a bridge call); written from the app's calls.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
