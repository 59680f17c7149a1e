/*
 * Builds the like_record query for a record: with userId u1 and recordId r9 it yields
 * userId=u1&text=like_record&pointerType=record&pointer=r9, with the ids unencoded.
 */
package com.dratanex.airoke.request;

public class LikeRecordRequest extends BaseRequest{
  private String recordId;

  @Override
  protected BaseRequest self() {
    return fluentSelf();
  }

  protected LikeRecordRequest fluentSelf() {
    return this;
  }

  public LikeRecordRequest setRecordId(String recId) {
    this.recordId = recId;
    return fluentSelf();
  }

  @Override
  public StringBuilder toQueryString() {
    StringBuilder sb = super.toQueryString();
    sb.append("text=like_record");
    sb.append("&");
    sb.append("pointerType=record");
    sb.append("&");
    sb.append("pointer=" + this.recordId);
    return sb;
  }
}
