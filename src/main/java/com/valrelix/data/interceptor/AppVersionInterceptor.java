/*
 * OkHttp interceptor that adds an X-App-Version header holding the version name from AppUtils to
 * each request, then passes the rebuilt request on and returns the response unchanged.
 */
package com.valrelix.data.interceptor;

import com.valrelix.utils.AppUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AppVersionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        String appVersionName = AppUtils.getAppVersionName();

        Request.Builder requestBuilder = originalRequest.newBuilder();
        // header() replaces any X-App-Version value already on the request instead of adding a
        // second one.
        requestBuilder.header("X-App-Version",appVersionName);
        Request request = requestBuilder.build();

        Response response = chain.proceed(request);

        return response;
    }
}
