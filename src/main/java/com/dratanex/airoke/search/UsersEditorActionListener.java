/*
 * Editor-action listener for the user search field that forwards every action to
 * SearchUsersFragment.handleEditorAction; its result, true only for Done, tells the TextView the
 * action was handled, so other actions keep their default behaviour.
 */
package com.dratanex.airoke.search;

import android.view.KeyEvent;
import android.widget.TextView;

final class UsersEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchUsersFragment owner;

    private UsersEditorActionListener(SearchUsersFragment owner) {
        this.owner = owner;
    }

    public static TextView.OnEditorActionListener create(SearchUsersFragment owner) {
        return new UsersEditorActionListener(owner);
    }

    private static TextView.OnEditorActionListener createInternal(SearchUsersFragment owner) {
        return new UsersEditorActionListener(owner);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return owner.handleEditorAction(v, actionId, event);
    }
}
