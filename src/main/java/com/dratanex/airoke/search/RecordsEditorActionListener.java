/*
 * Editor-action listener for the record search field that forwards every action to
 * SearchRecordsFragment.handleEditorAction; its result, true only for Done, tells the TextView
 * whether the action was handled, so other actions keep their default behaviour.
 */
package com.dratanex.airoke.search;

import android.view.KeyEvent;
import android.widget.TextView;

final class RecordsEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchRecordsFragment owner;

    private RecordsEditorActionListener(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static TextView.OnEditorActionListener create(SearchRecordsFragment owner) {
        return new RecordsEditorActionListener(owner);
    }

    private static TextView.OnEditorActionListener createInternal(SearchRecordsFragment owner) {
        return new RecordsEditorActionListener(owner);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return owner.handleEditorAction(v, actionId, event);
    }
}
