package com.sollelix.android.common.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int stringRes) {
        show(context, context.getString(stringRes));
    }

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void show(Context context, int stringRes, int duration) {
        show(context, context.getString(stringRes), duration);
    }

    /** The server's message of a failed request, for the given Toast duration; nothing when there is none. */
    public static void showResponseToast(Context context, String message, int duration) {
        if (context != null && StringUtils.isNotEmpty(message)) {
            show(context, message, duration);
        }
    }
}
