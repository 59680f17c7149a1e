package com.dratanex.airoke.video;

/**
 * Runnable form of showControls. It keeps the fragment reachable until it runs or is removed.
 */
final class ShowControlsRunnable implements Runnable {

    private final PlayVideoFragment presenter;

    private ShowControlsRunnable(PlayVideoFragment presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(PlayVideoFragment presenter) {
        return new ShowControlsRunnable(presenter);
    }

    private static Runnable newInstance(PlayVideoFragment presenter) {
        return new ShowControlsRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.showControls();
    }

}
