/*
 * Stateless zip function, shared as one static instance, that nests the signed-in user's info and
 * the viewed-user pair into the outer pair bindProfile unpacks.
 */
package com.dratanex.airoke.profile;

import android.support.v4.util.Pair;

import com.dratanex.airoke.profile.b.UserInfo3;

import rx.functions.Func2;

final class ProfilePairZipper implements Func2 {
    private final static ProfilePairZipper INSTANCE;

    private ProfilePairZipper() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    static {
        INSTANCE = new ProfilePairZipper();
    }

    @Override
    public Object call(Object first, Object second) {
        return ProfileFragment.pairWithRecords((UserInfo3) first, (Pair) second);
    }
}
