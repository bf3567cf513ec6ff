package com.sollelix.android.common.helper.redpoint;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's red points (unread marks), by key; a logout drops them all.
 */
public final class RedPointManager {
    private static final RedPointManager INSTANCE = new RedPointManager();
    private final Map<String, Integer> points = new HashMap<>();

    public static RedPointManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clearAll() {
        points.clear();
    }
}
