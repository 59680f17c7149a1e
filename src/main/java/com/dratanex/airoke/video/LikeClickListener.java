package com.dratanex.airoke.video;

import android.view.View;

/**
 * Forwards clicks to the owning fragment's onLikeClicked and keeps a strong reference to that
 * fragment.
 */
final class LikeClickListener implements View.OnClickListener {
    private final PlayVideoFragment owner;

    private LikeClickListener(PlayVideoFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PlayVideoFragment owner) {
        return new LikeClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onLikeClicked(v);
    }
}
