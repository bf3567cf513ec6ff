package com.sollelix.android.common.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread unless given another looper.
 */
public class MessageHandler extends Handler {
    public MessageHandler() {
        this(Looper.getMainLooper());
    }

    public MessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public final void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /** Drops every pending runnable and message. */
    public final void cancelAll() {
        removeCallbacksAndMessages(null);
    }
}
