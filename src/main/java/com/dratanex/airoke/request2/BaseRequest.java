/*
 * Base for request parameter builders. Fluent setters store the recipient and sender ids and
 * return self(). buildParams starts a query string with both pairs and ends it in "&", so
 * subclasses can append directly.
 */
package com.dratanex.airoke.request2;

public abstract class BaseRequest<T extends BaseRequest<T>> {
    protected String fromId;
    protected String userId;

    public StringBuilder buildParams(){
        StringBuilder sb = new StringBuilder();
        sb.append("userId=" + userId);
        sb.append("&");
        sb.append("fromId=" + fromId);
        sb.append("&");
        return sb;
    }

    public T withFromId(String from){
        fromId = from;
        return self();
    }

    public T withUserId(String to){
        userId = to;
        return self();
    }

    protected abstract T self();
}
