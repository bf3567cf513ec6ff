// Stand-in for the Facebook SDK's FacebookSdk: initialization only records the app id/name and marks the SDK initialized (no network).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile String applicationName;
    private static volatile boolean debugEnabled;
    private static volatile boolean initialized;
    private static volatile boolean autoInitEnabled;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setApplicationName(String name) {
        applicationName = name;
    }

    /** Marks the SDK initialized; safe to call from any thread. */
    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** Lets the SDK do its work without waiting for consent (app links, app events). */
    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /** Completes the initialization started by sdkInitialize. */
    public static void fullyInitialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
