/*
 * Uploads a recording as one multipart form POST and emits the server's status lines through an
 * RxJava Observable<String>. upload only wraps the arguments in UploadOnSubscribe; doUpload then
 * runs on the subscribing thread. It resets the shared byte counter in ProgressRequestBody, picks
 * one of four form layouts by whether a video file exists and whether music is sent, and executes
 * the call with a cancel hook. Each file part has a singleton listener that calls back into the
 * post methods here, which publish LoadingProgressEvents on the main thread through EventBus2.
 */
package com.dratanex.airoke.network.upload;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.bus.loading.LoadingProgressEvent;
import com.dratanex.airoke.util.Result;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSource;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class MultipartUploader {

  /**
   * The airoke.upload.url system property, when set, replaces the built-in default URL.
   */
  private static final String UPLOAD_URL = System.getProperty("airoke.upload.url", "http://203.0.113.10:9000/upload");

  /**
   * videoFile may be null. musicFile and voiceFile are always read for their lengths, even when
   * music is not sent, so neither may be null.
   */
  public static Observable<String> upload(File musicFile, File voiceFile, @Nullable File videoFile, int seeking, RecordInfo recordInfo,
                                          boolean isSendMusic, float volumeVoice, float volumeMusic) {
    return Observable.create(UploadOnSubscribe.create(seeking, videoFile, musicFile, voiceFile, isSendMusic, recordInfo, volumeVoice, volumeMusic));
  }

  static void doUpload(int seeking, File videoFile, File musicFile, File voiceFile, boolean sendMusic, RecordInfo recordInfo,
                       float volumeVoice, float volumeMusic, Subscriber subscriber) {

    // A new client is built for each upload, with its own timeouts: 35 s to connect, 60 s for each
    // write and 30 s for each read of the status lines.
    OkHttpClient client = new OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(35, TimeUnit.SECONDS)
        .build();

    DebugLog.log("Seeking: " + seeking);

    boolean isVideo = videoFile != null;
    long musicSize = musicFile.length();
    long voiceSize = voiceFile.length();
    long videoSize = isVideo ? videoFile.length() : 0;

    // Every part's listener receives this sum as total, so progress is shown against the whole
    // upload. For example, with 6,000,000 bytes of video, 1,000,000 of voice and 3,000,000 of
    // music, the total is 10,000,000. Once all the video and the first 2048 bytes of voice are
    // sent, the listener sees 6,002,048 of 10,000,000.
    long totalSize = musicSize + voiceSize + videoSize;

    RequestBody requestBody = null;
    // This must run before the parts are written: the counter is static and would otherwise
    // continue from the previous upload's total.
    ProgressRequestBody.resetUploadedBytes();

    // The count is 1 for voice only, 2 for voice with either video or music, and 3 for all three.
    int filesCountToSend = 1; //voice file always needed
    if (isVideo) {
      filesCountToSend++;
    }
    if (sendMusic) {
      filesCountToSend++;
    }

    // Each of the four flag combinations matches exactly one block below, so requestBody is always
    // set before the request is built. Seeking is sent only when music is sent. Volumes are sent
    // in every layout except video without music.
    if (isVideo && sendMusic) {
      MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
      addRecordInfoParts(builder, recordInfo);
      addVolumeParts(builder, volumeVoice, volumeMusic);
      builder.addFormDataPart("seeking", String.valueOf(seeking));
      builder.addFormDataPart("filesCount", String.valueOf(filesCountToSend));
      // Part order sets the progress curve: the shared counter grows part by part, so video bytes
      // are counted first, then voice, then music.
      builder.addFormDataPart("video_mp4", videoFile.getName(),
          ProgressRequestBody.create(MediaType.parse("video/mp4"), videoFile, totalSize, FullVideoProgressListener.getInstance()));
      builder.addFormDataPart("voice_mp3", voiceFile.getName(),
          ProgressRequestBody.create(MediaType.parse("audio/mpeg"), voiceFile, totalSize, FullVoiceProgressListener.getInstance()));
      builder.addFormDataPart("music_mp3", musicFile.getName(),
          ProgressRequestBody.create(MediaType.parse("audio/mpeg"), musicFile, totalSize, FullMusicProgressListener.getInstance()));
      requestBody = builder.build();
    }

    // This layout sends record fields, filesCount, video and voice only, with no volume or seeking
    // fields.
    if (isVideo && !sendMusic) {
      MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
      addRecordInfoParts(builder, recordInfo);
      builder.addFormDataPart("filesCount", String.valueOf(filesCountToSend));
      builder.addFormDataPart("video_mp4", videoFile.getName(),
          ProgressRequestBody.create(MediaType.parse("video/mp4"), videoFile, totalSize, VideoOnlyVideoProgressListener.getInstance()));
      builder.addFormDataPart("voice_mp3", voiceFile.getName(),
          ProgressRequestBody.create(MediaType.parse("audio/mpeg"), voiceFile, totalSize, VideoOnlyVoiceProgressListener.getInstance()));
      requestBody = builder.build();
    }

    if (!isVideo && sendMusic) {
      MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
      addRecordInfoParts(builder, recordInfo);
      addVolumeParts(builder, volumeVoice, volumeMusic);
      builder.addFormDataPart("seeking", String.valueOf(seeking));
      builder.addFormDataPart("filesCount", String.valueOf(filesCountToSend));
      builder.addFormDataPart("voice_mp3", voiceFile.getName(),
          ProgressRequestBody.create(MediaType.parse("audio/mpeg"), voiceFile, totalSize,
              NoVideoVoiceProgressListener.getInstance()));
      builder.addFormDataPart("music_mp3", musicFile.getName(),
          ProgressRequestBody.create(MediaType.parse("audio/mpeg"), musicFile, totalSize,
              NoVideoMusicProgressListener.getInstance()));
      requestBody = builder.build();
    }

    // The volume fields are still sent here even though only the voice file is attached.
    if (!isVideo && !sendMusic) {
      MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
      addRecordInfoParts(builder, recordInfo);
      addVolumeParts(builder, volumeVoice, volumeMusic);
      builder.addFormDataPart("filesCount", String.valueOf(filesCountToSend));
      builder.addFormDataPart("voice_mp3", voiceFile.getName(),
          ProgressRequestBody.create(MediaType.parse("audio/mpeg"), voiceFile, totalSize, VoiceOnlyProgressListener.getInstance()));
      requestBody = builder.build();
    }

    Request request = new Request.Builder()
        .url(UPLOAD_URL)
        .post(requestBody)
        .build();

    Response responseRaw;
    try {
      Call call = client.newCall(request);
      subscriber.add(Subscriptions.create(CancelUploadAction.create(call)));
      // This call blocks; unsubscribing meanwhile cancels it through the hook added above, and the
      // failure lands in the IOException catch.
      responseRaw = call.execute();
      // Only exactly 200 counts as success; any other code, including other 2xx codes, ends the
      // stream with a RuntimeException naming the code.
      if (responseRaw.code() != 200) {
        subscriber.onError(new RuntimeException("Code " + responseRaw.code()));
        return;
      }

      BufferedSource source = responseRaw.body().source();
      String result = "";

      // The server answers with one JSON status object per line
      while (!source.exhausted()) {
        String chunkedResult = source.readUtf8Line();
        DebugLog.logTagged("caraoke", chunkedResult);
        // Each line is handled on its own. If its Result has an error, the stream ends with
        // UploadException. Otherwise a non-null value is emitted with onNext, so one upload can
        // emit several values. A line that is not a JSON object makes the parser throw an
        // unchecked exception, which leaves doUpload rather than being passed to onError here.
        Result<String, String> res = parseStatusLine(chunkedResult);
        if (res.error != null) {
          subscriber.onError(new UploadException(res.error));
          return;
        }
        if (res.value != null) {
          subscriber.onNext(res.value);
        }
        result += chunkedResult;
      }
    } catch (IOException e1) {
      subscriber.onError(e1);
      return;
    }
    // Reached only when the whole body has been read without an error line.
    subscriber.onCompleted();
  }

  /**
   * This and the seven post methods below all do the same thing: each wraps the counts in a
   * LoadingProgressEvent posted on the main thread through EventBus2.
   */
  static void postFullVideoProgress(long num, long filesSize) {
    EventBus2.INSTANCE.postOnMainThread(new LoadingProgressEvent(num, filesSize));
  }

  static void postFullVoiceProgress(long num, long filesSize) {
    EventBus2.INSTANCE.postOnMainThread(new LoadingProgressEvent(num, filesSize));
  }

  static void postFullMusicProgress(long num, long filesSize) {
    EventBus2.INSTANCE.postOnMainThread(new LoadingProgressEvent(num, filesSize));
  }

  static void postVideoOnlyVideoProgress(long num, long filesSize) {
    EventBus2.INSTANCE.postOnMainThread(new LoadingProgressEvent(num, filesSize));
  }

  static void postVideoOnlyVoiceProgress(long num, long filesSize) {
    EventBus2.INSTANCE.postOnMainThread(new LoadingProgressEvent(num, filesSize));
  }

  static void postNoVideoVoiceProgress(long num, long filesSize) {
    EventBus2.INSTANCE.postOnMainThread(new LoadingProgressEvent(num, filesSize));
  }

  static void postNoVideoMusicProgress(long num, long filesSize) {
    EventBus2.INSTANCE.postOnMainThread(new LoadingProgressEvent(num, filesSize));
  }

  static void postVoiceOnlyProgress(long num, long filesSize) {
    EventBus2.INSTANCE.postOnMainThread(new LoadingProgressEvent(num, filesSize));
  }

  static void cancelCall(Call call) {
    call.cancel();
  }

  /**
   * Volumes are sent as Float text, for example 0.5f becomes "0.5". The builder is returned for
   * chaining.
   */
  private static MultipartBody.Builder addVolumeParts(MultipartBody.Builder builder, float volumeVoice, float volumeMusic) {
    return builder
        .addFormDataPart("volumeVoice", String.valueOf(volumeVoice))
        .addFormDataPart("volumeMusic", String.valueOf(volumeMusic));
  }

  /**
   * Adds eleven text fields. Only avatar is replaced with an empty string when null; the others
   * are passed as given. Form names can differ from field names: songId is sent as "song".
   */
  private static MultipartBody.Builder addRecordInfoParts(MultipartBody.Builder builder, RecordInfo recordInfo) {
    return builder
        .addFormDataPart("userId", recordInfo.userId)
        .addFormDataPart("song", recordInfo.songId)
        .addFormDataPart("avatar", recordInfo.avatar == null ? "" : recordInfo.avatar)
        .addFormDataPart("description", recordInfo.description)
        .addFormDataPart("access", recordInfo.access)
        .addFormDataPart("score", recordInfo.score)
        .addFormDataPart("cover", recordInfo.cover)
        .addFormDataPart("recordName", recordInfo.recordName)
        .addFormDataPart("group", recordInfo.group)
        .addFormDataPart("recordTag", recordInfo.recordTag)
        .addFormDataPart("recordMark", recordInfo.recordMark)
        ;
  }

  /**
   * Reads the optional "error" and "status" fields as strings, each left null when absent, and
   * passes them to Result. An object with neither field yields a Result with both null, so
   * doUpload neither emits nor fails for that line.
   */
  private static Result<String, String> parseStatusLine(String result) {
    JsonElement element = new JsonParser().parse(result);
    JsonObject object = element.getAsJsonObject();
    String error = null;
    String status = null;
    if (object.has("error")) {
      error = object.get("error").getAsString();
    }
    if (object.has("status")) {
      status = object.get("status").getAsString();
    }
    return new Result<>(status, error);
  }

  /**
   * Immutable text values for one upload. Each field becomes one form part through
   * addRecordInfoParts.
   */
  public static class RecordInfo {
    public final String userId;
    public final String songId;
    public final String description;
    public final String access;
    public final String score;
    public final String cover;
    public final String recordName;
    public final String group;
    public final String recordMark;
    public final String recordTag;
    @Nullable
    public final String avatar;

    public RecordInfo(String userId, String songId, String description, String access, String score, String cover, String recordName,
                      String group, String recordMark, String recordTag, @Nullable String avatar) {
      this.userId = userId;
      this.songId = songId;
      this.description = description;
      this.access = access;
      this.score = score;
      this.cover = cover;
      this.recordName = recordName;
      this.group = group;
      this.recordMark = recordMark;
      this.recordTag = recordTag;
      this.avatar = avatar;
    }
  }

  /**
   * Carries the error text from a server status line. This lets subscribers tell a server-reported
   * failure from an IOException or a non-200 RuntimeException.
   */
  public static class UploadException extends RuntimeException {
    public UploadException(String error) {
      super(error);
    }
  }
}
