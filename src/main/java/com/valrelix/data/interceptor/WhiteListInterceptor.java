/*
 * OkHttp interceptor that sets a fixed X-White-List header on each request before passing it on;
 * header() replaces any value already present.
 */
package com.valrelix.data.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class WhiteListInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originRequest = chain.request();
        Request.Builder builder = originRequest.newBuilder();
        builder.header("X-White-List", "valrelix");

        Request request = builder.build();

        return chain.proceed(request);
    }
}
