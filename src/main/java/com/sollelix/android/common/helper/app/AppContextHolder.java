package com.sollelix.android.common.helper.app;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * The application context, set once by the Application at start.
 */
public final class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Logs an app event to Facebook's analytics. */
    public static void logEvent(String name) {
        AppEventsLogger.newLogger(context).logEvent(name);
    }
}
