/*
 * Prepared-callback adapter that carries a dialog alongside the fragment, so that when a
 * MediaPlayer finishes preparing, PlayVideoFragment.onVideoPrepared receives both that dialog and
 * the ready player.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import com.afollestad.materialdialogs.MaterialDialog;

final class PreparedDialogListener implements MediaPlayer.OnPreparedListener {

    private final PlayVideoFragment presenter;
    private final MaterialDialog dialog;

    private PreparedDialogListener(PlayVideoFragment presenter, MaterialDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static MediaPlayer.OnPreparedListener create(PlayVideoFragment presenter, MaterialDialog dialog) {
        return new PreparedDialogListener(presenter, dialog);
    }

    private static MediaPlayer.OnPreparedListener newInstance(PlayVideoFragment presenter, MaterialDialog dialog) {
        return new PreparedDialogListener(presenter, dialog);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs on each completed prepare of whatever player this is registered with, passing the
        // same dialog instance every time.
        presenter.onVideoPrepared(dialog, mp);
    }

}
