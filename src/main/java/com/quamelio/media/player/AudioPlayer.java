package com.quamelio.media.player;

import android.media.MediaPlayer;

/**
 * The app's one audio player (voice clips). release() stops it and frees it.
 */
public final class AudioPlayer {
    private static MediaPlayer player;

    private AudioPlayer() {
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
