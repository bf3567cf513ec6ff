/*
 * Repeats a call ping on one handler: each run sends the ping, hands its reply to the callback and
 * posts itself again 10 seconds later, so stopPing, by cancelling the handler's pending work, is
 * what ends the loop.
 */
package com.module.message.video_chat.call;

import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.websocket.MessageCallback;
import com.sollelix.android.websocket.chat.ChatSocket;

import org.json.JSONObject;

/**
 * The heartbeat of a running call: a ping over the chat socket at once and then every 10 seconds, each reply to the
 * callback, until stopped.
 */
public final class VideoChatPingManager {
    private static final long INTERVAL_MS = 10_000;
    private final MessageHandler handler = new MessageHandler();

    public VideoChatPingManager(BaseActivity activity) {
    }

    public void startPing(final String msgId, final String token, final String channel, final PingCallback callback) {
        // Clearing first keeps a second start from running two loops at once.
        stopPing();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChatSocket.getInstance().sendCallPing(msgId, token, channel, new MessageCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onResponse(response);
                    }
                });
                // The next ping is scheduled right after sending, not on reply, so pings keep a 10
                // second pace even when replies are late or missing.
                handler.postDelayed(this, INTERVAL_MS);
            }
        });
    }

    public void stopPing() {
        handler.cancelAll();
    }

    public interface PingCallback {
        void onResponse(JSONObject response);
    }
}
