package com.sollelix.android.common.helper;

import java.util.Locale;

/**
 * A duration as the call screens show it: "mm:ss", or "h:mm:ss" from an hour on.
 */
public final class TimeFormatter {
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
