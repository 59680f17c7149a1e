/*
 * Stateless singleton listener for the video part of an upload with video but no music. It hands
 * each count to MultipartUploader, which posts it on the main thread.
 */
package com.dratanex.airoke.network.upload;

final class VideoOnlyVideoProgressListener implements ProgressRequestBody.UploadProgressListener {
  private static final VideoOnlyVideoProgressListener INSTANCE = new VideoOnlyVideoProgressListener();

  private VideoOnlyVideoProgressListener() {
  }

  public static ProgressRequestBody.UploadProgressListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onProgress(long uploadedBytes, long totalBytes) {
    MultipartUploader.postVideoOnlyVideoProgress(uploadedBytes, totalBytes);
  }
}
