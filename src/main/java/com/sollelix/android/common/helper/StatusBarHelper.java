package com.sollelix.android.common.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The status bar of an activity: its colour, whether content sits below it (tint) or under it, and the icon shade.
 */
public final class StatusBarHelper {
    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Content sits below the coloured status bar. */
    public static void applyTint(Activity activity) {
        setFitsSystemWindows(activity, true);
    }

    /** Content is drawn under the status bar again. */
    public static void clearTint(Activity activity) {
        setFitsSystemWindows(activity, false);
    }

    /** Light icons, for a dark page under the status bar. */
    public static void setStatusBarStyle(Activity activity) {
        setLightStatusBar(activity, false);
    }

    /** Dark icons, for a light page under the status bar. */
    public static void setStatusBarDarkFont(Activity activity) {
        setLightStatusBar(activity, true);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    private static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setFitsSystemWindows(fits);
        }
    }
}
