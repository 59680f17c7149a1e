package com.dratanex.airoke.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * MediaController that stays shown once it appears. Whatever timeout a caller or the base class
 * passes to show is replaced by 0.
 */
public class NoTimeoutMediaController extends MediaController {
    public NoTimeoutMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTimeoutMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public NoTimeoutMediaController(Context context) {
        super(context);
    }

    @Override
    public void show(int timeout) {
        // a timeout of 0 keeps the controller shown until hide() is called
        super.show(0);
    }
}
