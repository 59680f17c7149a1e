/*
 * Builds the add-me notice parameters from the base pairs plus text=add_me. For user a from b this
 * gives "userId=a&fromId=b&text=add_me".
 */
package com.dratanex.airoke.request2;

public class AddMeRequest extends BaseRequest {

    @Override
    protected BaseRequest self() {
        return returnSelf();
    }

    protected AddMeRequest returnSelf() {
        return this;
    }

    @Override
    public StringBuilder buildParams() {
        StringBuilder sb = super.buildParams();
        sb.append("text=add_me");
        return sb;
    }
}
