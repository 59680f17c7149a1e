package com.dratanex.airoke.vip.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dratanex.airoke.R;

/**
 * Asks a user who leaves the VIP screen whether to buy after all; "buy" calls {@link #onConfirm()}.
 * Subclasses must be public static named classes (the support FragmentManager refuses others).
 */
public abstract class ConfirmPurchaseDialog extends DialogFragment {

    protected abstract void onConfirm();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.vip_upsell_title)
                .setMessage(R.string.vip_upsell_message)
                .setPositiveButton(R.string.vip_upsell_buy, (dialog, which) -> onConfirm())
                .setNegativeButton(R.string.vip_upsell_no, null)
                .create();
    }
}
