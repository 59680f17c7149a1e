/*
 * Base for a cancelable, untitled dialog that inflates R.layout.fragment_concurs and wires its OK
 * button to OkClickListener. A click first runs the subclass's onConfirm and then dismisses the
 * dialog.
 */
package com.dratanex.airoke.library.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratanex.airoke.R;

public abstract class ConcursDialog extends DialogFragment {

    private Button okButton;
    private TextView messageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable lets back or an outside touch close the dialog without running onConfirm; the
        // theme argument of 0 keeps the default theme.
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.fragment_concurs, container, false);

        okButton = (Button) inflate.findViewById(R.id.concurs_button_ok);
        // The listener keeps a reference to this dialog and calls back into onOkClicked.
        okButton.setOnClickListener(OkClickListener.create(this));
        return inflate;
    }

    /**
     * onConfirm runs before dismiss, so the subclass acts while the dialog is still shown.
     */
    final void onOkClicked(View v) {
        onConfirm();
        dismiss();
    }

    /**
     * Subclasses supply the OK action here; dismissing is already done by onOkClicked afterwards.
     */
    protected abstract void onConfirm();
}
