/*
 * Stateless singleton listener for the voice part of a video-plus-music upload. It forwards each
 * count to MultipartUploader, which posts it on the main thread.
 */
package com.dratanex.airoke.network.upload;

final class FullVoiceProgressListener implements ProgressRequestBody.UploadProgressListener {
  private static final FullVoiceProgressListener INSTANCE = new FullVoiceProgressListener();

  private FullVoiceProgressListener() {
  }

  public static ProgressRequestBody.UploadProgressListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onProgress(long uploadedBytes, long totalBytes) {
    MultipartUploader.postFullVoiceProgress(uploadedBytes, totalBytes);
  }
}
