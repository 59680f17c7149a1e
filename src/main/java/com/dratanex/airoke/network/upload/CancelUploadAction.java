/*
 * Rx unsubscribe action that holds one OkHttp upload call and cancels it through
 * MultipartUploader.cancelCall when invoked.
 */
package com.dratanex.airoke.network.upload;

import okhttp3.Call;

import rx.functions.Action0;

final class CancelUploadAction implements Action0 {

  private final Call call;

  private CancelUploadAction(Call call) {
    this.call = call;
  }

  public static Action0 create(Call call) {
    return new CancelUploadAction(call);
  }

  @Override
  public void call() {
    MultipartUploader.cancelCall(call);
  }
}
