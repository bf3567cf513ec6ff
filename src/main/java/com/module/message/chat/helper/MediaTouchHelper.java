package com.module.message.chat.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public final class MediaTouchHelper {
    /** Whether some of the view shows on the activity's screen. */
    public static boolean isInScreen(Activity activity, View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(rect);
    }
}
