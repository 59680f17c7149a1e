package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.MaterialDialog;

import hotchemi.android.rate.OnClickButtonListener;

/**
 * Rating prompt button listener holding the dialog captured at creation. It passes that dialog and
 * the clicked button's int to the static reshowDialog.
 */
final class PlayingRateButtonListener implements OnClickButtonListener {
    private final MaterialDialog dialog;

    private PlayingRateButtonListener(MaterialDialog materialDialog) {
        this.dialog = materialDialog;
    }

    public static OnClickButtonListener create(MaterialDialog materialDialog) {
        return new PlayingRateButtonListener(materialDialog);
    }

    private static OnClickButtonListener newInstance(MaterialDialog materialDialog) {
        return new PlayingRateButtonListener(materialDialog);
    }

    @Override // hotchemi.android.rate.OnClickButtonListener
    public void onClickButton(int i) {
        MileniumPlayingActivity.reshowDialog(this.dialog, i);
    }
}
