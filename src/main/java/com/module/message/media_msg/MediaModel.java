package com.module.message.media_msg;

/** A video to send: its file and its length (ms). */
public class MediaModel {
    public String finalVideoPath;
    private final int totalDuration;

    public MediaModel(String finalVideoPath, int totalDuration) {
        this.finalVideoPath = finalVideoPath;
        this.totalDuration = totalDuration;
    }

    public int getTotalDuration() {
        return totalDuration;
    }
}
