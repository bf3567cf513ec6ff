// Stand-in for the Facebook SDK's FacebookSdk: initialization only marks the SDK initialized (no network); the app's
// settings are taken and not kept, as nothing reads them.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
    }

    public static void setApplicationName(String name) {
    }

    /** Marks the SDK initialized; safe to call from any thread. */
    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    /** Lets the SDK do its work without waiting for consent (app links, app events). */
    public static void setAutoInitEnabled(boolean enabled) {
    }

    /** Completes the initialization started by sdkInitialize. */
    public static void fullyInitialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
