/*
 * Retrofit GET that sends a version string and emits the server's reply as plain text.
 */
package com.dratanex.airoke.network.api;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface IFFmpegApi {

  @GET("/versionCheck")
  Observable<String> checkVersion(@Query("version") String version);

}
