/*
 * Writes the app's messages to the Android log. Each method maps to one level (info, debug, warn,
 * error), and it uses either the given tag or the shared "sollelix" tag. Each method passes the
 * message through String.valueOf, so a null message is logged as the text "null".
 */
package com.sollelix.android.common.helper.log;

import android.util.Log;

/**
 * App log, on the Android log under the given tag (or "sollelix").
 */
public final class Logger {
    /**
     * The tag used by the overloads that take no tag.
     */
    private static final String TAG = "sollelix";

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    /**
     * The message written is the throwable's toString, followed by its stack trace.
     */
    public static void logError(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
