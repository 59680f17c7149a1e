/*
 * Stateless singleton listener for the music part of an upload with music but no video. It hands
 * each count to MultipartUploader, which posts it on the main thread.
 */
package com.dratanex.airoke.network.upload;

final class NoVideoMusicProgressListener implements ProgressRequestBody.UploadProgressListener {
  private static final NoVideoMusicProgressListener INSTANCE = new NoVideoMusicProgressListener();

  private NoVideoMusicProgressListener() {
  }

  public static ProgressRequestBody.UploadProgressListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onProgress(long uploadedBytes, long totalBytes) {
    MultipartUploader.postNoVideoMusicProgress(uploadedBytes, totalBytes);
  }
}
