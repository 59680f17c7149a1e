/*
 * Adapts the activity's onEditorAction to TextView.OnEditorActionListener and keeps a strong
 * reference to the activity.
 */
package com.dratanex.airoke.profile.settings;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

    private final ProfileSettingsActivity activity;

    private EditorActionListener(final ProfileSettingsActivity activity) {
        this.activity=activity;
    }

    private static TextView.OnEditorActionListener createInternal(
            final ProfileSettingsActivity activity) {
        return new EditorActionListener(activity);
    }

    /**
     * Instances come only from here, because the constructor is private.
     */
    public static TextView.OnEditorActionListener create(final ProfileSettingsActivity a) {
        return createInternal(a);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The activity's boolean is returned unchanged, and true tells the TextView the action was
        // consumed.
        return activity.onEditorAction(textView, i, keyEvent);
    }
}
