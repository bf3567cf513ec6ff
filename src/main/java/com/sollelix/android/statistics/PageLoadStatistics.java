package com.sollelix.android.statistics;

import android.os.SystemClock;

import com.sollelix.android.common.helper.app.AppContextHolder;

/**
 * Times the first page load: from onLoadStart to onLoadFinish (1 loaded, 0 failed), sent as an analytics event.
 */
public final class PageLoadStatistics {
    private static long startTime;

    public static void onLoadStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void onLoadFinish(int success) {
        if (startTime == 0) {
            return;
        }
        EventTracker.trackTimed(AppContextHolder.getContext(), "page_load", "first_page", success == 1 ? "success" : "fail",
                null, null, null, SystemClock.elapsedRealtime() - startTime);
        startTime = 0;
    }
}
