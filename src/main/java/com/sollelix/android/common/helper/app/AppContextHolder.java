package com.sollelix.android.common.helper.app;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.sollelix.android.imageloader.ImageLoader;

/**
 * The application context, set once by the Application at start, and the app's image loader.
 */
public final class AppContextHolder {
    private static Context context;
    private static final ImageLoader IMAGE_LOADER = new ImageLoader();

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

    public static ImageLoader getImageLoader() {
        return IMAGE_LOADER;
    }
}
