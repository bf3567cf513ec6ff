// Stand-in for the call media engine's (RTC SDK's) video API that the call screens drive; see MediaChannel.
package com.module.message.video_chat.engine;

import android.view.ViewGroup;

import com.sollelix.android.delegate.BaseActivity;

/** A video call's media: joins a channel with a token, shows the local and remote video, and reports events. */
public interface CallEngine {
    void init(BaseActivity activity);

    void joinChannel(String channel, String token, int uid);

    void setEventListener(CallEventListener listener);

    void setupLocalVideo(ViewGroup container, int uid, boolean large);

    void setupRemoteVideo(ViewGroup container, int uid, boolean large);

    void muteAudio(boolean muted);

    void muteVideo(boolean muted);

    void renewToken(String token);

    void leaveChannel();

    void release();
}
