/*
 * Deferred upload body for MultipartUploader.upload. It stores every upload argument and, on each
 * subscription, runs the blocking doUpload on the subscribing thread with that subscriber. Each
 * subscription therefore sends a new request, and the caller chooses the thread with subscribeOn.
 */
package com.dratanex.airoke.network.upload;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

final class UploadOnSubscribe implements Observable.OnSubscribe {

  private final int seeking;
  /**
   * Null when there is no video; doUpload uses that to choose the form layout.
   */
  private final File videoFile;
  private final File musicFile;
  private final File voiceFile;
  /**
   * Decides whether the music part is attached; musicFile is still needed for its length either
   * way.
   */
  private final boolean sendMusic;
  private final MultipartUploader.RecordInfo recordInfo;
  private final float volumeVoice;
  private final float volumeMusic;

  private UploadOnSubscribe(int seeking, File videoFile, File musicFile, File voiceFile, boolean sendMusic, MultipartUploader.RecordInfo recordInfo, float volumeVoice, float volumeMusic) {
    this.seeking = seeking;
    this.videoFile = videoFile;
    this.musicFile = musicFile;
    this.voiceFile = voiceFile;
    this.sendMusic = sendMusic;
    this.recordInfo = recordInfo;
    this.volumeVoice = volumeVoice;
    this.volumeMusic = volumeMusic;
  }

  public static Observable.OnSubscribe create(int seeking, File videoFile, File musicFile, File voiceFile, boolean sendMusic, MultipartUploader.RecordInfo recordInfo, float volumeVoice, float volumeMusic) {
    return new UploadOnSubscribe(seeking, videoFile, musicFile, voiceFile, sendMusic, recordInfo, volumeVoice, volumeMusic);
  }

  @Override
  public void call(Object o) {
    MultipartUploader.doUpload(seeking, videoFile, musicFile, voiceFile, sendMusic, recordInfo, volumeVoice, volumeMusic, (Subscriber) o);
  }
}
