/*
 * Stateless singleton listener for the voice part when only the voice file is sent. It hands each
 * count to MultipartUploader, which posts it on the main thread.
 */
package com.dratanex.airoke.network.upload;

final class VoiceOnlyProgressListener implements ProgressRequestBody.UploadProgressListener {
  private static final VoiceOnlyProgressListener INSTANCE = new VoiceOnlyProgressListener();

  private VoiceOnlyProgressListener() {
  }

  public static ProgressRequestBody.UploadProgressListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onProgress(long uploadedBytes, long totalBytes) {
    MultipartUploader.postVoiceOnlyProgress(uploadedBytes, totalBytes);
  }
}
