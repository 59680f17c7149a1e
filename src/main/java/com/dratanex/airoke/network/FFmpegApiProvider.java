/*
 * Lazily builds and caches the Retrofit client for IFFmpegApi, configured like the other providers
 * with two-minute connect and read timeouts and LoggingInterceptor. The base address comes from
 * the airoke.ffmpeg.url system property, with a built-in fallback, and is read once when getApi
 * first runs.
 */
package com.dratanex.airoke.network;

import com.dratanex.airoke.network.api.IFFmpegApi;
import com.jakewharton.retrofit.Ok3Client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;

public class FFmpegApiProvider {

    private static IFFmpegApi api;

    public static IFFmpegApi getApi(){
        if (api == null) initApi();
        return api;
    }

    private static void initApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(new LoggingInterceptor()).build();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("airoke.ffmpeg.url", "http://203.0.113.10:9000"))
                .setClient(new Ok3Client(okHttpClient))
                .build();
        api = restAdapter.create(IFFmpegApi.class);
    }
}
