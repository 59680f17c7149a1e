/*
 * Builds parameters for liking a record: the base ids, then text=like_record, pointerType=record
 * and the pointer, as in "userId=o&fromId=m&text=like_record&pointerType=record&pointer=r1".
 */
package com.dratanex.airoke.request2;

public class LikeRequest extends BaseRequest{
    private String pointer;

    @Override
    protected BaseRequest self() {
        return returnSelf();
    }

    @Override
    public StringBuilder buildParams() {
        StringBuilder sb = super.buildParams();
        sb.append("text=like_record");
        sb.append("&");
        sb.append("pointerType=record");
        sb.append("&");
        sb.append("pointer=" + pointer);
        return sb;
    }

    protected LikeRequest returnSelf() {
        return this;
    }

    public LikeRequest withPointer(String pointer) {
        this.pointer = pointer;
        return returnSelf();
    }

    /**
     * The record's owner receives the notification; the user set before, the liker, becomes the
     * sender: withUserId(me).withOwner(owner) gives "userId=owner&fromId=me".
     */
    public LikeRequest withOwner(String owner) {
        // Order matters here. fromId must be copied before userId is overwritten, and withUserId
        // must be called before this method, since a later withUserId would replace the owner.
        fromId = userId;
        userId = owner;
        return returnSelf();
    }

}
