package com.module.message.video_chat.engine;

import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.global.SystemConfigManager;

/**
 * An incoming call ringing for the user uid: unanswered within the server's call invite timeout, it is cancelled
 * (the listener hears of it on the main thread). A finish notice (update) or the screen's end (release) stops it.
 */
public final class CallSession {
    private final MessageHandler handler = new MessageHandler();
    private int uid;

    public void start(int uid, final CallListener listener) {
        release();
        this.uid = uid;
        handler.postDelayed(listener::onCancel, SystemConfigManager.getInstance().getCallInviteTimeout() * 1000L);
    }

    /** The call of the user uid ended before it was answered: nothing is left to cancel. */
    public void update(int uid) {
        if (uid == this.uid) {
            release();
        }
    }

    public void release() {
        handler.cancelAll();
    }
}
