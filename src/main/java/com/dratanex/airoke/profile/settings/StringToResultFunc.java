package com.dratanex.airoke.profile.settings;

import rx.functions.Func1;

/**
 * Maps each emitted String through convertToResult, with the Step fixed at creation, so each step
 * needs its own instance. Any other item type fails the cast.
 */
final class StringToResultFunc implements Func1 {

    private final ProfileSettingsActivity activity;
    private final ProfileSettingsActivity.Step step;

    private StringToResultFunc(final ProfileSettingsActivity activity,
            final ProfileSettingsActivity.Step step) {
        this.activity=activity;
        this.step=step;
    }

    private static Func1 createInternal(final ProfileSettingsActivity activity,
            final ProfileSettingsActivity.Step step) {
        return new StringToResultFunc(activity, step);
    }

    public static Func1 create(final ProfileSettingsActivity a,
            final ProfileSettingsActivity.Step s) {
        return createInternal(a, s);
    }

    @Override
    public Object call(Object o) {
        return activity.convertToResult(step, (String) o);
    }
}
