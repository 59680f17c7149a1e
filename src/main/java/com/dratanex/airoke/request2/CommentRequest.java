/*
 * Builds parameters for a comment on a record: the base ids, then the URL-encoded comment text,
 * pointerType=record and the record pointer.
 */
package com.dratanex.airoke.request2;

import android.net.Uri;

public class CommentRequest extends BaseRequest {
    private String text;
    private String pointer;

    @Override
    protected BaseRequest self() {
        return returnSelf();
    }

    @Override
    public StringBuilder buildParams(){
        StringBuilder sb = super.buildParams();
        // Uri.encode escapes spaces and symbols, so the text "hi there" becomes text=hi%20there.
        // The pointer is appended as given.
        sb.append("text=" + Uri.encode(text));
        sb.append("&");
        sb.append("pointerType=record");
        sb.append("&");
        sb.append("pointer=" + pointer);
        return sb;
    }

    protected CommentRequest returnSelf() {
        return this;
    }

    public CommentRequest withText(String text) {
        this.text = text;
        return returnSelf();
    }

    public CommentRequest withPointer(String pointer) {
        this.pointer = pointer;
        return returnSelf();
    }
}
