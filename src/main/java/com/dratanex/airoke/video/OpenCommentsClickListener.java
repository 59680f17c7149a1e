package com.dratanex.airoke.video;

import android.view.View;

/**
 * Forwards clicks to the owning fragment's openComments and keeps a strong reference to that
 * fragment.
 */
final class OpenCommentsClickListener implements View.OnClickListener {
    private final PlayVideoFragment owner;

    private OpenCommentsClickListener(PlayVideoFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PlayVideoFragment owner) {
        return new OpenCommentsClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.openComments(v);
    }
}
