/*
 * Stateless singleton listener for the voice part of an upload with music but no video. It hands
 * each count to MultipartUploader, which posts it on the main thread.
 */
package com.dratanex.airoke.network.upload;

final class NoVideoVoiceProgressListener implements ProgressRequestBody.UploadProgressListener {
  private static final NoVideoVoiceProgressListener INSTANCE = new NoVideoVoiceProgressListener();

  private NoVideoVoiceProgressListener() {
  }

  public static ProgressRequestBody.UploadProgressListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onProgress(long uploadedBytes, long totalBytes) {
    MultipartUploader.postNoVideoVoiceProgress(uploadedBytes, totalBytes);
  }
}
