package com.module.message.video_chat.engine;

/** The peer did not show up in time. */
public interface FirstFrameTimeoutListener {
    void onTimeout();
}
