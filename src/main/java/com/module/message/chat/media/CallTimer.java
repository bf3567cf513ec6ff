package com.module.message.chat.media;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * The phone's vibration while a call rings: one second on, one off, until stopped.
 */
public final class CallTimer {
    private Vibrator vibrator;

    public void start(Activity activity) {
        stop();
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
    }

    public void stop() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
