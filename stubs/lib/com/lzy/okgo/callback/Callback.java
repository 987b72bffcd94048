// Stand-in for OkGo 3.0.x: callback.Callback (request life cycle, delivered on the main thread); written from the app's calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);

    /** Runs on the network thread: turns the raw response into the body type. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
