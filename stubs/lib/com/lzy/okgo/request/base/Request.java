// Stand-in for OkGo 3.0.x: request.base.Request (builder + asynchronous execution over OkHttp); written from the app's calls.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    // Unlike OkGo, which copies its common parameters and headers into each new request, this stub
    // starts every request empty.
    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    /** Builds the OkHttp request (method, URL and body) from the collected fields. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Request<T, ? extends Request> self = this;
        delivery.post(() -> callback.onStart(self));
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            if (tag != null) {
                builder.tag(tag);
            }
            request = generateRequest(builder);
        } catch (RuntimeException e) {
            deliverError(callback, e, null);
            return;
        }
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // This stub has no cache modes and no retries, so a failed call goes straight to onError,
        // while OkGo by default retries a failed call before it reports the failure.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    // Any status outside 200 to 299 becomes an error here, whereas OkGo treats
                    // only 404 and 5xx that way and passes other codes to convertResponse.
                    if (!rawResponse.isSuccessful()) {
                        rawResponse.close();
                        deliverError(callback, new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()), rawResponse);
                        return;
                    }
                    T body = callback.convertResponse(rawResponse);
                    final Response<T> response = Response.success(body, rawResponse);
                    delivery.post(() -> {
                        callback.onSuccess(response);
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    deliverError(callback, e, rawResponse);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, Throwable e, okhttp3.Response rawResponse) {
        final Response<T> response = Response.error(e, rawResponse);
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(response);
            callback.onFinish();
        });
    }
}
