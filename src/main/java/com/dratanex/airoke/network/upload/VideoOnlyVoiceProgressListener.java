/*
 * Stateless singleton listener for the voice part of an upload with video but no music. It hands
 * each count to MultipartUploader, which posts it on the main thread.
 */
package com.dratanex.airoke.network.upload;

final class VideoOnlyVoiceProgressListener implements ProgressRequestBody.UploadProgressListener {
  private static final VideoOnlyVoiceProgressListener INSTANCE = new VideoOnlyVoiceProgressListener();

  private VideoOnlyVoiceProgressListener() {
  }

  public static ProgressRequestBody.UploadProgressListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onProgress(long uploadedBytes, long totalBytes) {
    MultipartUploader.postVideoOnlyVoiceProgress(uploadedBytes, totalBytes);
  }
}
