/*
 * Shows a dialog that cannot be cancelled and lets the user leave recording mode, then turns the
 * chosen row into a PlaybackCommand posted on EventBus2. onCreate settles whether the save-part
 * row is offered. onCreateDialog then builds a three- or four-row list and passes clicks to one of
 * two listener classes. Those call back into onFullOptionSelected or onPartialOptionSelected,
 * which post the command and dismiss. A static flag, set in show and cleared in onDismiss, keeps a
 * second copy from appearing while one is open.
 */
package com.dratanex.airoke.capture.milenium.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.bus.playback.PlaybackCommand;

/**
 * Окно выбора опций выхода из режима записи
 */
public class ExitDialog extends DialogFragment {

    /**
     * Static, so every instance shares it: while any ExitDialog is showing, show on any other
     * instance does nothing.
     */
    private static boolean isShowing = false;

    private boolean saveEnabled;

    /**
     * With isSaveOn false the "save part" option is left out of the list. The choice is kept in
     * the arguments too, so a recreated dialog keeps it.
     */
    public ExitDialog(boolean isSaveOn) {
        saveEnabled = isSaveOn;
        Bundle arguments = new Bundle();
        arguments.putBoolean("save_on", isSaveOn);
        setArguments(arguments);
    }

    /**
     * The no-argument form, used when the dialog is recreated, takes the choice from the
     * arguments. Without arguments it offers all four options.
     */
    public ExitDialog() {
        saveEnabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so the row count built there follows this stored
        // flag rather than the field's earlier value.
        if (getArguments() != null) saveEnabled = getArguments().getBoolean("save_on");
        // Back and outside touches do not close it, so it ends only through one of the rows.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (saveEnabled) {
            // Row order must match the cases in onFullOptionSelected: 0 resume, 1 save part, 2
            // restart, 3 exit.
            CharSequence[] items = new CharSequence[]{"Продолжить", "Сохранить часть", "Заново", "В библиотеку(выход)"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(items, FullOptionClickListener.create(ExitDialog.this));
            return builder.create();
        } else {
            // Without the save row the indices shift, so 1 is restart and 2 is exit here.
            CharSequence[] items = new CharSequence[]{"Продолжить", "Заново", "В библиотеку(выход)"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(items, PartialOptionClickListener.create(ExitDialog.this));
            return builder.create();
        }
    }

    /**
     * item is the clicked row index; a value outside 0..3 posts nothing but still dismisses.
     */
    final void onFullOptionSelected(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                EventBus2.INSTANCE.postOnMainThread(new PlaybackCommand(PlaybackCommand.CommandType.RESUME));
                break;

            case 1:
                EventBus2.INSTANCE.postOnMainThread(new PlaybackCommand(PlaybackCommand.CommandType.SAVE_PARTIAL));
                break;

            case 2:
                EventBus2.INSTANCE.postOnMainThread(new PlaybackCommand(PlaybackCommand.CommandType.RESTART));
                break;

            case 3:
                EventBus2.INSTANCE.postOnMainThread(new PlaybackCommand(PlaybackCommand.CommandType.EXIT));
                break;
        }
        dismiss();
    }

    /**
     * Same mapping as onFullOptionSelected without the save row, so index 1 means restart here,
     * not save part.
     */
    final void onPartialOptionSelected(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                EventBus2.INSTANCE.postOnMainThread(new PlaybackCommand(PlaybackCommand.CommandType.RESUME));
                break;

            case 1:
                EventBus2.INSTANCE.postOnMainThread(new PlaybackCommand(PlaybackCommand.CommandType.RESTART));
                break;

            case 2:
                EventBus2.INSTANCE.postOnMainThread(new PlaybackCommand(PlaybackCommand.CommandType.EXIT));
                break;
        }
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set only after super.show, and the whole call is skipped while it is set.
        if (!isShowing) {
            super.show(manager, tag);
            isShowing = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared whichever row closed the dialog, so a new one can be shown once this one is
        // gone.
        isShowing = false;
        super.onDismiss(dialog);
    }
}
