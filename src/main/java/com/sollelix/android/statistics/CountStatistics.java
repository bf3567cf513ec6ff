/*
 * Keeps a per-key counter in the preference store, raised by one on each increase call through the
 * shared INSTANCE.
 */
package com.sollelix.android.statistics;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.prefs.PreferenceStore;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;

/**
 * Counts how often things happen, per key, in the preferences.
 */
public final class CountStatistics {
    public static final CountStatistics INSTANCE = new CountStatistics();

    /**
     * Synchronized so that two concurrent calls on this instance can't read the same value and
     * lose a count; a key never set reads as 0, so the first call stores 1.
     */
    public synchronized void increase(String key) {
        PreferenceStore store = PreferenceStoreFactory.getStore();
        int count = (Integer) store.get(AppContextHolder.getContext(), key, 0);
        store.put(AppContextHolder.getContext(), key, count + 1);
    }
}
