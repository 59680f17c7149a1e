/*
 * Builds the query for a comment on a record, such as
 * userId=a&text=nice%20take&pointerType=record&pointer=r1.
 */
package com.dratanex.airoke.request;

import android.net.Uri;

public class CommentRequest extends BaseRequest{
  private String recordId;
  private String text;

  @Override
  protected BaseRequest self() {
    return fluentSelf();
  }

  protected CommentRequest fluentSelf() {
    return this;
  }

  public CommentRequest setText(String text) {
    this.text = text;
    return fluentSelf();
  }

  public CommentRequest setRecordId(String recId) {
    this.recordId = recId;
    return fluentSelf();
  }

  @Override
  public StringBuilder toQueryString() {
    StringBuilder sb = super.toQueryString();
    // Only the free-form comment text is percent-encoded with Uri.encode; the ids are appended as
    // they are.
    sb.append("text=" + Uri.encode(this.text));
    sb.append("&");
    sb.append("pointerType=record");
    sb.append("&");
    sb.append("pointer=" + this.recordId);
    return sb;
  }
}
