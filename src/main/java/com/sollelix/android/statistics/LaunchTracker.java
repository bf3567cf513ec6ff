/*
 * Measures the splash time in wall-clock ms from onSplashStart to onSplashFinish and queues it as
 * a timed "app" "launch" "splash" event.
 */
package com.sollelix.android.statistics;

import com.sollelix.android.common.helper.app.AppContextHolder;

/**
 * How long the splash takes, from its start to the main page.
 */
public final class LaunchTracker {
    private static long splashStartTime;

    public static void onSplashStart() {
        splashStartTime = System.currentTimeMillis();
    }

    public static void onSplashFinish() {
        // Zero means no start is pending, so a finish without a start, or a second finish, sends
        // nothing; resetting to 0 below keeps it to one event per start.
        if (splashStartTime > 0) {
            EventTracker.trackTimed(AppContextHolder.getContext(), "app", "launch", "splash", null, null, "finish",
                    System.currentTimeMillis() - splashStartTime);
            splashStartTime = 0;
        }
    }
}
