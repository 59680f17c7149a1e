/*
 * Query builder base: toQueryString emits userId=<id>& for subclasses to extend. On the raw
 * subclasses setUserId returns BaseRequest, so chain it last.
 */
package com.dratanex.airoke.request;

public abstract class BaseRequest<T extends BaseRequest<T>> {

  protected String userId;

  public T setUserId(String userFrom) {
    this.userId = userFrom;
    return self();
  }

  protected abstract T self();

  public StringBuilder toQueryString() {
    StringBuilder sb = new StringBuilder();
    sb.append("userId=" + userId);
    sb.append("&");
    return sb;
  }
}
