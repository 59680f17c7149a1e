/*
 * Logs each outgoing URL through DebugLog before the call proceeds, then logs the last path
 * segment of that URL with the response status code.
 */
package com.dratanex.airoke.network;

import com.dratanex.airoke.DebugLog;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        DebugLog.log(originalRequest.url().toString());

        List<String> paths = originalRequest.url().pathSegments();
        Response response = chain.proceed(originalRequest);
        // OkHttp's pathSegments list is never empty, so the last index is valid, and a root URL
        // logs an empty segment. If proceed throws, only the URL line has been logged.
        DebugLog.log("responce: " + paths.get(paths.size() - 1) + " " + response.code());
        return response;
    }
}
