/*
 * Builds the make_record query that points at a record, such as
 * userId=u1&text=make_record&pointerType=record&pointer=r9; a recordId that was never set is
 * written as null.
 */
package com.dratanex.airoke.request;

public class MakeRecordRequest extends BaseRequest{
  private String recordId;

  @Override
  protected BaseRequest self() {
    return fluentSelf();
  }

  protected MakeRecordRequest fluentSelf() {
    return this;
  }

  public MakeRecordRequest setRecordId(String recId) {
    this.recordId = recId;
    return fluentSelf();
  }

  @Override
  public StringBuilder toQueryString() {
    StringBuilder sb = super.toQueryString();
    sb.append("text=make_record");
    sb.append("&");
    sb.append("pointerType=record");
    sb.append("&");
    sb.append("pointer=" + this.recordId);
    return sb;
  }
}
