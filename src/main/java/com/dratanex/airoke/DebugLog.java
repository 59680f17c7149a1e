/*
 * Static helpers that write debug messages to the Android log under one fixed tag, with a toast
 * variant that adds an on-screen message.
 */
package com.dratanex.airoke;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DebugLog {
    private static final String TAG = "caraoke";

    public static void log(String message) {
        logTagged(TAG, message);
    }

    public static void logTagged(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d(tag, String.valueOf(message));
    }

    /**
     * A toast for the developer: shown only in a debuggable build.
     */
    public static void toast(Context context, String message) {
        // The message is logged in every build, before the debuggable check.
        log(message);
        if ((context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
