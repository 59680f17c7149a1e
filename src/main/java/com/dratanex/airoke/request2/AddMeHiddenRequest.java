/*
 * Builds the parameter string for a hidden add-me notice: the base userId and fromId pairs
 * followed by text=add_me_hidden, as in "userId=a&fromId=b&text=add_me_hidden".
 */
package com.dratanex.airoke.request2;

public class AddMeHiddenRequest extends BaseRequest {
    @Override
    protected BaseRequest self() {
        return returnSelf();
    }

    protected AddMeHiddenRequest returnSelf() {
        return this;
    }

    @Override
    public StringBuilder buildParams() {
        StringBuilder sb = super.buildParams();
        sb.append("text=add_me_hidden");
        return sb;
    }
}
