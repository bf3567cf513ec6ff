package com.sollelix.android.common.helper.background;

import android.app.ActivityManager;

/** Whether the app's process is in the background (none of its screens in front). */
public final class BackgroundUtil {
    private static final BackgroundUtil INSTANCE = new BackgroundUtil();

    public static BackgroundUtil getInstance() {
        return INSTANCE;
    }

    public boolean isBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
