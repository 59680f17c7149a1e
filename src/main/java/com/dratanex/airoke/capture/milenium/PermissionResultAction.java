/*
 * Action1 that routes each emitted Boolean, together with the captured RecordPreStartActivity, to
 * the static deliverPermissionResult.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

final class PermissionResultAction implements Action1 {
    private final RecordPreStartActivity activity;

    private PermissionResultAction(RecordPreStartActivity recordPreStartActivity) {
        activity = recordPreStartActivity;
    }

    public static Action1 create(RecordPreStartActivity recordPreStartActivity) {
        return new PermissionResultAction(recordPreStartActivity);
    }

    @Override
    public void call(Object o) {
        // The activity is passed as an explicit argument because deliverPermissionResult is
        // static; a value that is not a Boolean throws ClassCastException.
        RecordPreStartActivity.deliverPermissionResult(activity, (Boolean) o);
    }
}
