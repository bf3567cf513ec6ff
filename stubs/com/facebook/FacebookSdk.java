// Stand-in for the Facebook SDK's FacebookSdk: initialization only records the app id/name and marks the SDK initialized (no network).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile String applicationName;
    private static volatile boolean debugEnabled;
    private static volatile boolean initialized;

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

    public static boolean isInitialized() {
        return initialized;
    }
}
