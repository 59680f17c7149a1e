/*
 * Retrofit interface for the karaoke service. The two GET calls fetch songs by id, and the
 * _recurse parameter asks the server to expand related records. The four POST calls share the
 * /_call endpoint, so the JSON body alone selects the remote operation.
 */
package com.dratanex.airoke.network.api;

import com.google.gson.JsonElement;

import org.json.JSONObject;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface ICaraokeApi {

  @GET("/_get?_recurse=Song.Artists")
  Observable<JsonElement> multipleSongsById(@Query("Song") String string, @Query("Session") String session);

  @GET("/_get?_recurse=SongInfo.Artists,Song.File,SongInfo.Artists.Image")
  Observable<JsonElement> songById(@Query("SongInfo") String string, @Query("Session") String session);

  /**
   * Same path as the three methods below; only the contents of params tell the server which call
   * this is.
   */
  @POST("/_call")
  Observable<JsonElement> searchSongs(@Body JSONObject params);

  @POST("/_call")
  Observable<JsonElement> playSongRequest(@Body JSONObject params);

  @POST("/_call")
  Observable<JsonElement> playPingRequest(@Body JSONObject params);

  @POST("/_call")
  Observable<JsonElement> connectToApiKaraoke(@Body JSONObject params);
}
