package com.sollelix.android.common.helper.app;

import android.content.Context;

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
}
