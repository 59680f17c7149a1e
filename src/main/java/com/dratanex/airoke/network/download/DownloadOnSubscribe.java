/*
 * Deferred download body. It captures the target path, URL and optional progress listener. On each
 * subscription it runs FileDownloader.downloadToFile on the subscribing thread, so every
 * subscription starts its own blocking download.
 */
package com.dratanex.airoke.network.download;

import rx.Observable;
import rx.Subscriber;

final class DownloadOnSubscribe implements Observable.OnSubscribe {

  private final String filePath;
  private final String url;
  private final FileDownloader.DownloadProgressListener progressListener;

  private DownloadOnSubscribe(String filePath, String url, FileDownloader.DownloadProgressListener progressListener) {
    this.filePath = filePath;
    this.url = url;
    this.progressListener = progressListener;
  }

  public static Observable.OnSubscribe create(String filePath, String url, FileDownloader.DownloadProgressListener progressListener) {
    return new DownloadOnSubscribe(filePath, url, progressListener);
  }

  @Override
  public void call(Object o) {
    // The raw OnSubscribe hands over an untyped Object, which is cast to the Rx Subscriber that
    // receives the file or the error.
    FileDownloader.downloadToFile(filePath, url, progressListener, (Subscriber) o);
  }
}
