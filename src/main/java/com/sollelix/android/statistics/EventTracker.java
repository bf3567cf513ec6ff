/*
 * Collects analytics events in an in-memory JSON queue and posts them to the applog server in one
 * batch. Every public logging method funnels into record, passing null for the fields it doesn't
 * take; the context argument is not used. flush swaps the queue out under the class lock, so
 * events recorded during a send go into the next batch. Events exist only in memory until they are
 * flushed.
 */
package com.sollelix.android.statistics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.okhttp.HttpRequestClient;
import com.sollelix.android.protocols.base.DispatcherUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * App analytics: each event (category, action, label, name, value, extra, duration) is queued, and flush sends
 * the queue to the applog server.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";
    /**
     * Guarded by the class monitor: record is static synchronized and flush locks
     * EventTracker.class, which is the same lock. flush replaces this array instead of clearing
     * it.
     */
    private static JsonArray pending = new JsonArray();

    public static void logEvent(Context context, String category, String action, String label, String name, String value, Object extra) {
        // A non-null extra is turned into text with String.valueOf; for example, an Integer 3 is
        // sent as "3".
        record(category, action, label, name, value, extra == null ? null : String.valueOf(extra), 0);
    }

    public static void logEvent(Context context, String category, String action) {
        record(category, action, null, null, null, null, 0);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        record(category, action, label, null, null, null, 0);
    }

    public static void onEvent(Context context, String category, String action) {
        record(category, action, null, null, null, null, 0);
    }

    public static void track(Context context, String category, String action, String label, String value) {
        record(category, action, label, null, value, null, 0);
    }

    public static void track(Context context, String category, String action, String label, String name, String value, String extra) {
        record(category, action, label, name, value, extra, 0);
    }

    public static void trackTimed(Context context, String category, String action, String label, String name, String value, String extra, long duration) {
        record(category, action, label, name, value, extra, duration);
    }

    /** Sends the queued events; they are dropped whether or not the server takes them. */
    public static void flush(Context context) {
        JsonArray events;
        synchronized (EventTracker.class) {
            if (pending.size() == 0) {
                return;
            }
            // Swapping in a new array lets the network call run outside the lock while no other
            // thread can change the batch being sent.
            events = pending;
            pending = new JsonArray();
        }
        // The request body is the app id plus the whole batch as one JSON array string.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", DispatcherUrls.getAppId());
        params.put("events", events.toString());
        // Both callbacks only log, so the batch is gone whatever the outcome; nothing is queued
        // again.
        HttpRequestClient.post().url(DispatcherUrls.getApplogUrl() + "/applog/events").params(params).build()
                .execute(new HttpRequestClient.Callback() {
                    @Override
                    public void onResponse(int code, String body) {
                        Logger.log(TAG, "flush " + code);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.log(TAG, "flush failed " + e);
                    }
                });
    }

    private static synchronized void record(String category, String action, String label, String name, String value, String extra, long duration) {
        JsonObject event = new JsonObject();
        // A null value is written as JSON null rather than left out, so every event has the same
        // keys apart from duration.
        event.addProperty("category", category);
        event.addProperty("action", action);
        event.addProperty("label", label);
        event.addProperty("name", name);
        event.addProperty("value", value);
        event.addProperty("extra", extra);
        // Only a positive duration is added; the untimed methods pass 0, so their events have no
        // duration key.
        if (duration > 0) {
            event.addProperty("duration", duration);
        }
        // Device wall-clock time in ms, taken when the event is queued, not when it is sent.
        event.addProperty("time", System.currentTimeMillis());
        pending.add(event);
        Logger.debug(TAG, event.toString());
    }
}
