package com.sollelix.android.common.helper.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.facebook.appevents.AppEventsLogger;

/**
 * The application context, set once by the Application at start, and the image loader.
 */
public final class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /** Shows the image of the url in the view, the placeholder until it is loaded or when it fails. */
    public void loadImage(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** loadImage, blurred: decoded at a few pixels only, so it shows no detail. */
    public void loadLockedImage(Context context, String url, ImageView view, int placeholder) {
        loadSizedImage(context, url, view, 8, 8, placeholder);
    }

    /** loadImage, decoded at the given size. */
    public void loadSizedImage(Context context, String url, ImageView view, int width, int height, int placeholder) {
        Glide.with(context).load(url).override(width, height).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Logs an app event to Facebook's analytics. */
    public static void logEvent(String name) {
        AppEventsLogger.newLogger(context).logEvent(name);
    }
}
