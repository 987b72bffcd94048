/*
 * Adapts the update library's HttpManager interface to OkGo. It runs asynchronous GET and POST
 * requests that return the body as a string, and downloads a file into a given directory and name.
 * Every OkGo failure reaches the caller as the same fixed error text, and the response details are
 * dropped.
 */
package com.valrelix.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

public class OkGoUpdateHttpClient implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callback) {
        // Params are attached unchanged.
        Request<String, ?> request = OkGo.get(url);

        request.params(params);

        // execute() is asynchronous, so this method returns before either callback runs.
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The callback receives only the fixed text "异常", not the status code or exception
                // from the response.
                callback.onError("异常");
            }

            @Override
            public void onSuccess(Response<String> response) {
                // A successful response passes just its body string on.
                callback.onResponse(response.body());
            }
        });
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.Callback callback) {
        Request<String, ?> request = OkGo.post(url);

        request.params(params);

        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onError("异常");
            }

            @Override
            public void onSuccess(Response<String> response) {
                callback.onResponse(response.body());
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final HttpManager.FileCallback callback) {
        // OkGo's FileCallback writes the download to path/fileName, and the resulting File is
        // passed on in onSuccess.
        OkGo.<File>get(url).execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // onBefore fires when the request starts, before any progress reports.
                callback.onBefore();
            }

            @Override
            public void onSuccess(Response<File> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // progress.fraction is the completed share from 0 to 1, and it is forwarded
                // together with the total size in bytes.
                callback.onProgress(progress.fraction, progress.totalSize);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                callback.onError("异常");
            }
        });
    }
}
