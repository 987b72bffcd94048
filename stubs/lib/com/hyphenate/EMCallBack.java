// Stand-in for the Easemob IM SDK 3.x: the async result callback; written from the app's calls.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
