package com.module.message.video_chat.engine;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.delegate.BaseActivity;

/**
 * The running call of a channel: how long it has run, and the messages sent within it.
 */
public final class CallHelper {
    private final String channel;
    private volatile long callTime;

    public CallHelper(BaseActivity activity, CallEngine engine, String channel) {
        this.channel = channel;
    }

    /** The call's length so far (ms); the duration timer sets it every second. */
    public void updateCallTime(long millis) {
        callTime = millis;
    }

    public void sendChatMessage(String message) {
        Logger.log("CallHelper", "channel " + channel + " at " + callTime + " ms: " + message);
    }
}
