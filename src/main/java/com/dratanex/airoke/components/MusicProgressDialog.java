/*
 * Shows audio preparation on a 0..100 bar. AudioProgressEvent posts update the bar, and
 * AudioInitEvent posts change the message. Like the download dialog, it fixes the total from the
 * first progress event.
 */
package com.dratanex.airoke.components;

import android.app.ProgressDialog;
import android.content.Context;

import com.dratanex.airoke.bus.AppEventBus;
import com.dratanex.airoke.bus.audio.AudioEvent;
import com.dratanex.airoke.bus.audio.AudioInitEvent;
import com.dratanex.airoke.bus.audio.AudioProgressEvent;
import com.squareup.otto.Subscribe;

/**
 * Registers itself with the app bus while shown and shows audio progress from AudioEvent posts.
 */
public class MusicProgressDialog extends ProgressDialog {
    private long total = 0;

    public MusicProgressDialog(Context context) { super(context); }

    public MusicProgressDialog(Context context, int theme) { super(context, theme); }

    @Subscribe
    public void onProgressEvent(AudioEvent event) {
        if(event instanceof AudioProgressEvent) {
            setMessage("Подготовка музыки...");

            AudioProgressEvent progressEvent = (AudioProgressEvent) event;

            // Only the first progress event sets total; later max values do not rescale the bar.
            if(total == 0) {
                total = progressEvent.max;
                setMax(100);
            }

            // For example, current 300 of total 1200 gives (int) 25.0 = 25.
            int currentProgressInView = (int) (progressEvent.current * 100.0f / total);

            setProgress(currentProgressInView);
        }

        // Checked separately from the progress branch, so an AudioInitEvent replaces the message
        // but leaves the bar where it was.
        if(event instanceof AudioInitEvent) {
            setMessage("Инициализация аудио системы...");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppEventBus.INSTANCE.bus.register(this);
    }

    @Override
    protected void onStop() {
        // Unregisters before the base onStop runs, so no event is delivered while the dialog is
        // stopping.
        AppEventBus.INSTANCE.bus.unregister(this);
        super.onStop();
    }
}
