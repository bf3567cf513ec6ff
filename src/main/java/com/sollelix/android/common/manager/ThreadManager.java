/*
 * Runs background jobs on one shared cached pool. It starts threads as jobs need them and reuses
 * idle ones, with no cap on their number.
 */
package com.sollelix.android.common.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's worker pool for short background jobs.
 */
public final class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
