/*
 * Editor-action listener that hands every IME action on a TextView to fragment.onEditorAction,
 * adding the two EditText fields captured at creation. The boolean that method returns goes back
 * to Android, which treats true as the event being consumed.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    private final LoginFragment fragment;
    private final EditText firstField;
    private final EditText secondField;

    private EditorActionListener(LoginFragment fragment, EditText firstField, EditText secondField) {
        this.fragment = fragment;
        this.firstField = firstField;
        this.secondField = secondField;
    }

    public static TextView.OnEditorActionListener create(LoginFragment fragment, EditText firstField, EditText secondField) {
        return new EditorActionListener(fragment, firstField, secondField);
    }

    private static TextView.OnEditorActionListener newInstance(LoginFragment fragment, EditText firstField, EditText secondField) {
        return new EditorActionListener(fragment, firstField, secondField);
    }

    @Override
    public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        // Argument order matters. The captured fields come first, then the view, the action code i
        // and the KeyEvent, which Android may supply as null.
        return fragment.onEditorAction(firstField, secondField, view, i, keyEvent);
    }
}
