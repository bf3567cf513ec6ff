/*
 * Reads the decor view's system UI flags. A context that is not an activity, such as the
 * application, counts as not immersive.
 */
package com.sollelix.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Whether a screen draws behind the status bar. */
public final class ImmersionUtil {
    public static boolean isImmersive(Context context) {
        return context instanceof Activity && (((Activity) context).getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
