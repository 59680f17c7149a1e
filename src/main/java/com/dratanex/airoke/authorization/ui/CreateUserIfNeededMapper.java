package com.dratanex.airoke.authorization.ui;

import rx.functions.Func1;

/**
 * Captures three strings at construction and passes them with each emitted Integer to
 * fragment.createUserIfNeeded.
 */
final class CreateUserIfNeededMapper implements Func1 {
    private final LoginFragment fragment;
    private final String fbId;
    private final String name;
    private final String avatar;

    private CreateUserIfNeededMapper(LoginFragment fragment, String fbId, String name, String avatar) {
        this.fragment = fragment;
        this.fbId = fbId;
        this.name = name;
        this.avatar = avatar;
    }

    public static Func1 create(LoginFragment fragment, String fbId, String name, String avatar) {
        return new CreateUserIfNeededMapper(fragment, fbId, name, avatar);
    }

    private static Func1 newInstance(LoginFragment fragment, String fbId, String name, String avatar) {
        return new CreateUserIfNeededMapper(fragment, fbId, name, avatar);
    }

    @Override
    public Object call(Object o) {
        // The argument order is fixed: the three strings come first, in constructor order, and the
        // Integer comes last.
        return fragment.createUserIfNeeded(fbId, name, avatar, (Integer) o);
    }
}
