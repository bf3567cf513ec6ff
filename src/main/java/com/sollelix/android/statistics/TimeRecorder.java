package com.sollelix.android.statistics;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;

/**
 * Remembers when something happened, under a key (in preferences).
 */
public final class TimeRecorder {
    public static void record(String key, long time) {
        PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), key, time);
    }
}
