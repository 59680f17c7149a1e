package com.dratanex.airoke.video;

/**
 * Runnable form of showControls. It keeps the fragment reachable until it runs or is removed.
 */
final class RefreshRunnable implements Runnable {

    private final PlayVideoFragment presenter;

    private RefreshRunnable(PlayVideoFragment presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(PlayVideoFragment presenter) {
        return new RefreshRunnable(presenter);
    }

    private static Runnable newInstance(PlayVideoFragment presenter) {
        return new RefreshRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.showControls();
    }

}
