/*
 * OkHttp request body that streams a file in 2048-byte chunks and reports progress after each
 * chunk. The byte count is a static counter shared by every instance. In a multipart upload it
 * keeps growing from one part to the next, so listeners see combined progress against the total
 * they were given. resetUploadedBytes must be called before each new upload.
 */
package com.dratanex.airoke.network.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

  private static final int CHUNK_SIZE = 2048;

  public static volatile long uploadedBytes = 0;

  private final File file;
  private final MediaType mediaType;
  private final UploadProgressListener listener;
  /**
   * This is the total used for progress reporting, not this file's length; MultipartUploader
   * passes the sum of all files.
   */
  private long fileSize;

  public static ProgressRequestBody create(MediaType mediaType, File file, long fileSize, UploadProgressListener listener) {
    return new ProgressRequestBody(mediaType, file, fileSize, listener);
  }

  private ProgressRequestBody(MediaType mediaType, File file, long fileSize, UploadProgressListener listener) {
    this.file = file;
    this.mediaType = mediaType;
    this.listener = listener;
    this.fileSize = fileSize;
  }

  @Override
  public long contentLength() {
    // The declared length is this file's own size, which is what the multipart framing needs for
    // the part, while progress uses fileSize.
    return file.length();
  }

  @Override
  public MediaType contentType() {
    return mediaType;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    Source source = null;

    try {
      source = Okio.source(file);

      long read;

      while ((read = source.read(sink.buffer(), CHUNK_SIZE)) != -1) {
        uploadedBytes += read;
        // Flushing per chunk pushes the bytes on before the callback, so progress follows what has
        // been written out rather than what sits buffered.
        sink.flush();
        if (listener != null) {
          listener.onProgress(uploadedBytes, fileSize);
        }
      }
    } finally {
      Util.closeQuietly(source);
    }
  }

  public static void resetUploadedBytes() {
    uploadedBytes = 0;
  }

  public interface UploadProgressListener {
    void onProgress(long done, long total);
  }
}
