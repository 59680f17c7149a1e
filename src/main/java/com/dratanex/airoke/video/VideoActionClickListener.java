package com.dratanex.airoke.video;

import android.view.View;

/**
 * Forwards clicks to the owning fragment's openComments and keeps a strong reference to that
 * fragment.
 */
final class VideoActionClickListener implements View.OnClickListener {
    private final PlayVideoFragment owner;

    private VideoActionClickListener(PlayVideoFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PlayVideoFragment owner) {
        return new VideoActionClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.openComments(v);
    }
}
