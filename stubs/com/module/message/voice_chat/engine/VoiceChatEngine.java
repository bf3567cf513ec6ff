// Stand-in for the call media SDK's voice engine: joins the channel through MediaChannel (the backend stand-in's
// media part) and reports what it tells; the speaker is the device's speakerphone.
package com.module.message.voice_chat.engine;

import android.content.Context;
import android.media.AudioManager;

import com.module.message.video_chat.engine.MediaChannel;

public class VoiceChatEngine {
    private final MediaChannel channel = new MediaChannel();
    private final AudioManager audio;

    public interface VoiceChatEngineListener {
        void onUserJoined(int uid);

        void onUserOffline(int uid);

        void onUserMuteAudio(int uid, boolean muted);

        void onError(int errorCode, String message);

        void onRequestToken();

        void onConnectionLost();
    }

    public VoiceChatEngine(Context context) {
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(VoiceChatEngineListener listener) {
        channel.setEvents(new MediaChannel.Events() {
            @Override
            public void onJoined(int uid) {
            }

            @Override
            public void onJoinFailed(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onPeerJoined(int uid) {
                listener.onUserJoined(uid);
            }

            @Override
            public void onPeerLeft(int uid) {
                listener.onUserOffline(uid);
            }

            @Override
            public void onConnectionLost() {
                listener.onConnectionLost();
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onTokenExpiring() {
                listener.onRequestToken();
            }
        });
    }

    public void joinChannel(String channelName, String token, int uid) {
        channel.join(channelName, token, uid);
    }

    public void muteMicrophone(boolean muted) {
        channel.setState("audio_muted", muted);
    }

    public void enableSpeaker(boolean on) {
        audio.setSpeakerphoneOn(on);
    }

    public void renewToken(String token) {
        channel.renewToken(token);
    }

    public void stop() {
        channel.leave();
    }

    public void release() {
        channel.leave();
    }
}
