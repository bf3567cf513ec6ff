package com.quamelio.media.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The app's one audio player (voice clips): one file at a time. play() stops the file before; the listener hears
 * when a file stops (normalExit: it played to its end). release() stops it and frees it without telling.
 */
public final class AudioPlayer {
    private static MediaPlayer player;
    private static String playingPath;
    private static OnAudioStopListener stopListener;

    private AudioPlayer() {
    }

    public static synchronized boolean isPlaying(String path) {
        return player != null && path != null && path.equals(playingPath);
    }

    public static synchronized void play(Context context, String path, OnAudioStopListener listener) {
        stop();
        player = new MediaPlayer();
        playingPath = path;
        stopListener = listener;
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(p -> finish(true));
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            finish(false);
        }
    }

    public static synchronized void stop() {
        finish(false);
    }

    private static synchronized void finish(boolean normalExit) {
        if (player == null) {
            return;
        }
        String path = playingPath;
        OnAudioStopListener listener = stopListener;
        release();
        if (listener != null) {
            listener.onAudioStop(path, normalExit);
        }
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
        stopListener = null;
    }

    public interface OnAudioStopListener {
        void onAudioStop(String url, boolean normalExit);
    }
}
