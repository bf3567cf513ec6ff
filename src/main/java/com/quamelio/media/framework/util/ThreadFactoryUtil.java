package com.quamelio.media.framework.util;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Named looper threads of the media SDK: a thread is obtained by its name and ended by that name. Ending one lets the
 * messages already queued on it run first.
 */
public final class ThreadFactoryUtil {
    private static final Map<String, HandlerThread> threads = new HashMap<>();

    private ThreadFactoryUtil() {
    }

    /** The running thread of that name, or a new one started with the priority. */
    public static synchronized HandlerThread obtainThread(String name, int priority) {
        HandlerThread thread = threads.get(name);
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(name, priority);
            thread.start();
            threads.put(name, thread);
        }
        return thread;
    }

    public static HandlerThread createHandlerThread(String name, int priority) {
        return obtainThread(name, priority);
    }

    public static synchronized void releaseThread(String name) {
        HandlerThread thread = threads.remove(name);
        if (thread != null) {
            thread.quitSafely();
        }
    }

    public static void destroyHandlerThread(String name) {
        releaseThread(name);
    }
}
