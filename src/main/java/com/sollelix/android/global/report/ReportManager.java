package com.sollelix.android.global.report;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.statistics.EventTracker;

/**
 * Reports what the user did, by key, with the app's analytics.
 */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(String key) {
        EventTracker.logEvent(AppContextHolder.getContext(), "report", key);
    }
}
