/*
 * Rx unsubscribe action that holds one OkHttp download call and cancels it through
 * FileDownloader.cancelCall when invoked.
 */
package com.dratanex.airoke.network.download;

import okhttp3.Call;

import rx.functions.Action0;

final class CancelDownloadAction implements Action0 {

  private final Call call;

  private CancelDownloadAction(Call call) {
    this.call = call;
  }

  public static Action0 create(Call call) {
    return new CancelDownloadAction(call);
  }

  public void call() {
    FileDownloader.cancelCall(call);
  }
}
