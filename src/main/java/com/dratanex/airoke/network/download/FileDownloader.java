/*
 * Downloads a URL to a local file and exposes the result as an RxJava Observable<File>. download
 * only wraps the arguments in DownloadOnSubscribe, so no work starts until subscription.
 * downloadToFile then runs a blocking OkHttp call on the subscribing thread and registers a cancel
 * hook that CancelDownloadAction routes back to cancelCall. It streams the body into a ".part"
 * file with periodic progress callbacks, then renames that file into place. On success it emits
 * the file and completes; a failure goes to onError instead.
 */
package com.dratanex.airoke.network.download;

import android.support.annotation.Nullable;

import com.dratanex.airoke.DebugLog;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class FileDownloader {

  /**
   * One client is shared by every download in the process.
   */
  private static final OkHttpClient httpClient = new OkHttpClient();

  public static Observable<File> download(String urlFrom, String fileAbsPathTo, @Nullable DownloadProgressListener progressCallback) {
    return Observable.create(DownloadOnSubscribe.create(fileAbsPathTo, urlFrom, progressCallback));
  }

  static void downloadToFile(final String filePath, final String url, @Nullable final DownloadProgressListener progressListener,
                             final Subscriber subscriber) {

    File downloadedFile = new File(filePath);

    // A non-empty file already on disk is treated as downloaded; a download is written to a ".part" file and
    // renamed to it only once complete
    if (downloadedFile.exists() && (downloadedFile.length() != 0)) {
      subscriber.onNext(downloadedFile);
      subscriber.onCompleted();
      return;
    }

    DebugLog.logTagged("caraoke", "download request start");

    Request request = new Request.Builder().url(url).build();
    DebugLog.logTagged("caraoke", url);
    DebugLog.logTagged("caraoke", request.url().toString());
    Response response;
    try {
      Call call = httpClient.newCall(request);
      // The cancel hook is added before execute, so unsubscribing during the blocking call cancels
      // the request.
      subscriber.add(Subscriptions.create(CancelDownloadAction.create(call)));
      response = call.execute();
    } catch (IOException e) {
      e.printStackTrace();
      subscriber.onError(e);
      return;
    }
    // Any status outside 200 to 299 is reported as an error, and the body is not written to disk.
    if (!response.isSuccessful()) {
      subscriber.onError(new IOException("Unexpected code " + response));
      return;
    }
    DebugLog.logTagged("caraoke", "download request successful");
    try {
      File partFile = new File(filePath + ".part");
      BufferedSink sink = Okio.buffer(Okio.sink(partFile));
      // contentLength is -1 when the server sends no length, and that value reaches the listener
      // unchanged as total.
      copyWithProgress(sink, response.body().source(), progressListener, response.body().contentLength());
      sink.close();
      // File.renameTo reports failure by returning false rather than throwing, so the failure is
      // turned into an IOException for the catch below.
      if (!partFile.renameTo(downloadedFile)) {
        throw new IOException("Cannot rename " + partFile);
      }
    } catch (IOException e) {
      DebugLog.log("Download manager exception: " + e.getMessage());
      e.printStackTrace();
      subscriber.onError(e);
      return;
    }
    DebugLog.log("download request done, file saved as " + filePath);
    subscriber.onNext(downloadedFile);
    subscriber.onCompleted();
  }

  static void cancelCall(Call call) {
    call.cancel();
  }

  /**
   * Copies the source into the sink's buffer up to 2048 bytes per read. The callback first fires
   * after 10000 bytes, and the threshold then moves by 50000. If every read is a full 2048, the
   * first call comes at 10240 (five reads), and the next at 61440, once the total passes 60000.
   */
  private static void copyWithProgress(BufferedSink fileSink, Source source,
                                       @Nullable DownloadProgressListener progressCallback, long contentSize) throws IOException {

    long readCount = 0;
    long totalCount = 0;
    long nextSizeToPrompt = 10000;

    while (readCount != -1) {
      readCount = source.read(fileSink.buffer(), 2048);
      totalCount += readCount;

      if (totalCount > nextSizeToPrompt) {
        nextSizeToPrompt += 50000;

        DebugLog.logTagged("caraoke", String.valueOf(totalCount));

        if (progressCallback != null) {
          progressCallback.onProgress(totalCount, contentSize);
        }
      }
    }
  }

  /**
   * done is the byte count received so far; total is the length the server reported, or -1 if it
   * sent none.
   */
  public interface DownloadProgressListener {
    void onProgress(long done, long total);
  }
}
