/*
 * Retrofit interface for a PHP script backend covering users, records, comments, likes,
 * notifications, subscriptions and RSS. Every method except getRecordsCount sends its whole
 * payload as one string in the "data" query parameter. The caller must serialize the arguments
 * into that string before calling, and the script parses it. Each reply is emitted as a
 * JsonElement. All endpoints use GET, including those that create, update or delete, so every
 * payload travels in the request URL.
 */
package com.dratanex.airoke.network.api;

import com.google.gson.JsonElement;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface IScriptApi {

  /**
   * The layout of the data string is set by the server script, not by this interface, and the same
   * holds for every method here.
   */
  @GET("/getLists.php")
  Observable<JsonElement> getSongsLists(@Query("data") String params);

  @GET("/setVisiting.php")
  Observable<JsonElement> postVisitRecord(@Query("data") String params);

  @GET("/setComment.php")
  Observable<JsonElement> postCommentForRecord(@Query("data") String params);

  @GET("/delComment.php")
  Observable<JsonElement> deleteCommentById(@Query("data") String params);

  @GET("/getComments.php")
  Observable<JsonElement> getCommentsForRecord(@Query("data") String params);

  @GET("/setLike.php")
  Observable<JsonElement> postLikeToRecord(@Query("data") String params);

  @GET("/getNotify.php")
  Observable<JsonElement> getNotificationsByUser(@Query("data") String params);

  @GET("/setNotify.php")
  Observable<JsonElement> postNotificationsToUser(@Query("data") String params);

  @GET("/delNotify.php")
  Observable<JsonElement> deleteNotify(@Query("data") String params);

  @GET("/setRSS.php")
  Observable<JsonElement> postRSSFromUser(@Query("data") String params);

  @GET("/getRSS.php")
  Observable<JsonElement> getRSSByUsers(@Query("data") String params);

  @GET("/getUserInfo.php")
  Observable<JsonElement> getUserInfo(@Query("data") String params);

  @GET("/getUsersInfo.php")
  Observable<JsonElement> getUsersInfo(@Query("data") String params);

  @GET("/getRecordInfo.php")
  Observable<JsonElement> getRecordInfo(@Query("data") String params);

  @GET("/getHotRecords.php")
  Observable<JsonElement> getHotRecords(@Query("data") String params);

  /**
   * The method name and the script path differ. Callers use getHotRecordSections, while the server
   * sees getStrings.php.
   */
  @GET("/getStrings.php")
  Observable<JsonElement> getHotRecordSections(@Query("data") String params);

  /**
   * The path string must match the server's script name exactly, so renaming the method must leave
   * this literal untouched.
   */
  @GET("/getHightScore.php")
  Observable<JsonElement> getHighScore(@Query("data") String params);

  @GET("/searchRecords.php")
  Observable<JsonElement> searchRecords(@Query("data") String params);

  @GET("/searchUsers.php")
  Observable<JsonElement> searchUsers(@Query("data") String params);

  /**
   * Login and registration below use GET like the rest, so their data strings are part of the URL.
   */
  @GET("/loginUser.php")
  Observable<JsonElement> loginUser(@Query("data") String params);

  @GET("/regUser.php")
  Observable<JsonElement> createUser(@Query("data") String params);

  @GET("/updateUserInfo.php")
  Observable<JsonElement> updateUserProfile(@Query("data") String params);

  @GET("/updateUserPass.php")
  Observable<JsonElement> updateUserPass(@Query("data") String params);

  @GET("/updateRecordInfo.php")
  Observable<JsonElement> updateRecord(@Query("data") String params);

  @GET("/setSubscribe.php")
  Observable<JsonElement> subscribeToUser(@Query("data") String params);

  @GET("/checkUserEmail.php")
  Observable<JsonElement> checkEmail(@Query("data") String params);

  @GET("/checkUserSocial.php")
  Observable<JsonElement> checkSocial(@Query("data") String params);

  /**
   * This is the only call without a data parameter, so the request is a bare GET to the script.
   */
  @GET("/getRecordsCount.php")
  Observable<JsonElement> getRecordsCount();

  @GET("/checkSHA.php")
  Observable<JsonElement> checkSHA256(@Query("data") String params);

  /**
   * Creating and deleting records also go through GET with a single data string. The effect
   * depends only on the script path.
   */
  @GET("/setRecord.php")
  Observable<JsonElement> setRecord(@Query("data") String params);

  @GET("/delRecord.php")
  Observable<JsonElement> deleteRecord(@Query("data") String params);

}
