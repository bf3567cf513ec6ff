package com.module.message.video_chat.engine;

/** A ringing call that no one answered in time. */
public interface CallListener {
    void onCancel();
}
