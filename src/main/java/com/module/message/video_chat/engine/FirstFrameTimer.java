package com.module.message.video_chat.engine;

import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.global.SystemConfigManager;

/**
 * The wait for the peer of a call (its first video frame, or its joining): when the peer has not come within the
 * server's call invite timeout, the listener hears of it on the main thread.
 */
public final class FirstFrameTimer {
    private final MessageHandler handler = new MessageHandler();
    private int uid;

    public void start(int uid, FirstFrameTimeoutListener listener) {
        cancel();
        this.uid = uid;
        handler.postDelayed(listener::onTimeout, SystemConfigManager.getInstance().getCallInviteTimeout() * 1000L);
    }

    /** The peer uid came: the wait is over. */
    public void onFirstFrame(int uid) {
        if (uid == this.uid) {
            cancel();
        }
    }

    public void cancel() {
        handler.cancelAll();
    }
}
