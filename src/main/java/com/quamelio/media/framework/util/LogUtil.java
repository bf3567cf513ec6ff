/*
 * Every method logs under the one tag QuamelioMedia. A caller's tag becomes a prefix of the
 * message instead.
 */
package com.quamelio.media.framework.util;

import android.util.Log;

/**
 * The media SDK's log, on android.util.Log under one tag.
 */
public final class LogUtil {
    private static final String TAG = "QuamelioMedia";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Tag "Decoder" and message "start" log "Decoder: start" at info level.
     */
    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    /**
     * Logs at warning level, with the tag as the message text and the exception's stack trace.
     */
    public static void log(String tag, Exception e) {
        Log.w(TAG, tag, e);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
