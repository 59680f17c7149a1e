/*
 * Click handler that passes the two EditText fields captured at creation and the clicked view to
 * fragment.submitLogin. The fields are held as references, so whatever text they contain at click
 * time is what submitLogin can read.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.View;
import android.widget.EditText;

final class SubmitLoginClickListener implements View.OnClickListener {
    private final LoginFragment fragment;
    private final EditText firstField;
    private final EditText secondField;

    private SubmitLoginClickListener(LoginFragment fragment, EditText firstField, EditText secondField) {
        this.fragment = fragment;
        this.firstField = firstField;
        this.secondField = secondField;
    }

    public static View.OnClickListener create(LoginFragment fragment, EditText firstField, EditText secondField) {
        return new SubmitLoginClickListener(fragment, firstField, secondField);
    }

    private static View.OnClickListener newInstance(LoginFragment fragment, EditText firstField, EditText secondField) {
        return new SubmitLoginClickListener(fragment, firstField, secondField);
    }

    @Override
    public void onClick(View view) {
        // The captured fields come first, in creation order, and the clicked view comes last.
        fragment.submitLogin(firstField, secondField, view);
    }
}
