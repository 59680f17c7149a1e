/*
 * Stateless singleton listener for the video part of a video-plus-music upload. It forwards each
 * count to MultipartUploader, which posts it on the main thread.
 */
package com.dratanex.airoke.network.upload;

final class FullVideoProgressListener implements ProgressRequestBody.UploadProgressListener {
  private static final FullVideoProgressListener INSTANCE = new FullVideoProgressListener();

  private FullVideoProgressListener() {
  }

  public static ProgressRequestBody.UploadProgressListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onProgress(long uploadedBytes, long totalBytes) {
    MultipartUploader.postFullVideoProgress(uploadedBytes, totalBytes);
  }
}
