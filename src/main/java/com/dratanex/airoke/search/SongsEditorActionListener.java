package com.dratanex.airoke.search;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Forwards IME editor actions to the fragment; the returned boolean tells the widget whether the
 * action was consumed.
 */
final class SongsEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchFragment owner;

    private SongsEditorActionListener(SearchFragment owner) {
        this.owner = owner;
    }

    public static TextView.OnEditorActionListener create(SearchFragment owner) {
        return new SongsEditorActionListener(owner);
    }

    private static TextView.OnEditorActionListener createInternal(SearchFragment owner) {
        return new SongsEditorActionListener(owner);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returns true only for IME_ACTION_DONE; other actions go on to default handling.
        return owner.handleEditorAction(view, actionId, event);
    }
}
