/*
 * Builds the add_me query, such as userId=a&text=add_me&pointerType=user&pointer=b, where b is the
 * target user and neither id is encoded.
 */
package com.dratanex.airoke.request;

public class AddMeRequest extends BaseRequest{
  private String targetUserId;

  @Override
  protected BaseRequest self() {
    return fluentSelf();
  }

  protected AddMeRequest fluentSelf() {
    return this;
  }

  public AddMeRequest setTargetUserId(String userId) {
    this.targetUserId = userId;
    return fluentSelf();
  }

  @Override
  public StringBuilder toQueryString() {
    StringBuilder sb = super.toQueryString();
    sb.append("text=add_me");
    sb.append("&");
    sb.append("pointerType=user");
    sb.append("&");
    sb.append("pointer=" + this.targetUserId);
    return sb;
  }

}
