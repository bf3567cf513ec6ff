// Stand-in for the call media engine's (RTC SDK's) event callbacks; see MediaChannel. Called on the engine's thread.
package com.module.message.video_chat.engine;

public interface CallEventListener {
    void onJoinChannelResult(int errorCode);

    void onJoinChannelSuccess(int uid);

    void onFirstRemoteVideoDecoded(int uid);

    void onUserJoined(int uid);

    void onUserOffline(int uid);

    void onError(int errorCode, String message);

    void onRequestToken();

    void onConnectionLost();
}
