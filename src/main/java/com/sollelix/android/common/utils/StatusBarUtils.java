package com.sollelix.android.common.utils;

import android.app.Activity;
import android.view.View;

public final class StatusBarUtils {
    /** Whether the status bar shows dark icons (a light page under it). */
    public static boolean isStatusBarLight(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
