// Stand-in for the call media SDK's video engine ("Signal"): joins the channel through MediaChannel (the backend
// stand-in's media part) and reports what it tells; the videos are plain views tagged with their user's id.
package com.module.message.video_chat.engine;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.sollelix.android.delegate.BaseActivity;

public class SignalEngine implements CallEngine {
    private final MediaChannel channel = new MediaChannel();
    private BaseActivity activity;
    private volatile CallEventListener listener;

    @Override
    public void init(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void joinChannel(String channelName, String token, int uid) {
        channel.setEvents(new MediaChannel.Events() {
            @Override
            public void onJoined(int uid) {
                CallEventListener l = listener;
                if (l != null) l.onJoinChannelSuccess(uid);
            }

            @Override
            public void onJoinFailed(int code, String message) {
                CallEventListener l = listener;
                if (l != null) l.onJoinChannelResult(code);
            }

            @Override
            public void onPeerJoined(int uid) {
                CallEventListener l = listener;
                if (l != null) {
                    l.onUserJoined(uid);
                    l.onFirstRemoteVideoDecoded(uid);
                }
            }

            @Override
            public void onPeerLeft(int uid) {
                CallEventListener l = listener;
                if (l != null) l.onUserOffline(uid);
            }

            @Override
            public void onConnectionLost() {
                CallEventListener l = listener;
                if (l != null) l.onConnectionLost();
            }

            @Override
            public void onError(int code, String message) {
                CallEventListener l = listener;
                if (l != null) l.onError(code, message);
            }

            @Override
            public void onTokenExpiring() {
                CallEventListener l = listener;
                if (l != null) l.onRequestToken();
            }
        });
        channel.join(channelName, token, uid);
    }

    @Override
    public void setEventListener(CallEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setupLocalVideo(ViewGroup container, int uid, boolean large) {
        addVideo(container, uid, Color.DKGRAY);
    }

    @Override
    public void setupRemoteVideo(ViewGroup container, int uid, boolean large) {
        addVideo(container, uid, Color.GRAY);
    }

    private void addVideo(ViewGroup container, int uid, int color) {
        View video = new View(activity);
        video.setBackgroundColor(color);
        video.setTag(uid);
        container.addView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void muteAudio(boolean muted) {
        channel.setState("audio_muted", muted);
    }

    @Override
    public void muteVideo(boolean muted) {
        channel.setState("video_muted", muted);
    }

    @Override
    public void renewToken(String token) {
        channel.renewToken(token);
    }

    @Override
    public void leaveChannel() {
        channel.leave();
    }

    @Override
    public void release() {
        listener = null;
        channel.leave();
    }
}
