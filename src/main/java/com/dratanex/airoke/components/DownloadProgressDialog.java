/*
 * Turns LoadingProgressEvent posts into a percentage bar. The first event's max becomes the fixed
 * total, and the bar's own max is set to 100. Other LoadingEvent types are ignored.
 */
package com.dratanex.airoke.components;

import android.app.ProgressDialog;
import android.content.Context;

import com.dratanex.airoke.bus.AppEventBus;
import com.dratanex.airoke.bus.loading.LoadingEvent;
import com.dratanex.airoke.bus.loading.LoadingProgressEvent;
import com.squareup.otto.Subscribe;

/**
 * Shows LoadingEvent progress on a 0..100 scale while shown: registered on the bus from onStart to onStop.
 */
public class DownloadProgressDialog extends ProgressDialog {
    private long total = 0;

    public DownloadProgressDialog(Context context) { super(context); }

    public DownloadProgressDialog(Context context, int theme) { super(context, theme); }

    @Subscribe
    public void onProgressEvent(LoadingEvent event) {
        if(event instanceof LoadingProgressEvent) {
            setMessage("Загрузка на сервер...");

            LoadingProgressEvent progressEvent = (LoadingProgressEvent) event;

            // The total is taken from the first event only, so later events with a different max
            // are still scaled against the first value.
            if(total == 0) {
                total = progressEvent.max;
                setMax(100);
            }

            // Multiplying in float before truncating keeps small fractions: current 512 of total
            // 2048 gives 25.
            int currentProgressInView = (int) (progressEvent.current * 100.0f / total);

            setProgress(currentProgressInView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppEventBus.INSTANCE.bus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppEventBus.INSTANCE.bus.unregister(this);
    }
}
