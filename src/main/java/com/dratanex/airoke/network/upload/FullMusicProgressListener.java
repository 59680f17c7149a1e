/*
 * Stateless singleton listener for the music part of a video-plus-music upload. It forwards each
 * count to MultipartUploader, which posts it on the main thread.
 */
package com.dratanex.airoke.network.upload;

final class FullMusicProgressListener implements ProgressRequestBody.UploadProgressListener {
  private static final FullMusicProgressListener INSTANCE = new FullMusicProgressListener();

  private FullMusicProgressListener() {
  }

  public static ProgressRequestBody.UploadProgressListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onProgress(long uploadedBytes, long totalBytes) {
    MultipartUploader.postFullMusicProgress(uploadedBytes, totalBytes);
  }
}
