/*
 * OkHttp interceptor that follows a single 307 response by sending the original request again,
 * with the same method, headers and body, to the target named in its Location header.
 */
package com.valrelix.data.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RedirectInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originRequest = chain.request();

        Response response = chain.proceed(originRequest);

        if (response.code() == 307) {

            //重新构造请求
            String location = response.headers().get("Location");
            // A relative Location is resolved against the original URL, and one that cannot be
            // parsed yields null. A missing or unparsable Location returns the 307 response as it
            // is.
            HttpUrl target = location == null ? null : originRequest.url().resolve(location);
            if (target != null) {
                // The first response is closed before the second proceed so its connection is
                // released. Only one hop is followed, and a second 307 is returned to the caller.
                response.close();

                Request.Builder req = originRequest.newBuilder();

                req.url(target);
                response = chain.proceed(req.build());
            }
        }

        return response;
    }
}
