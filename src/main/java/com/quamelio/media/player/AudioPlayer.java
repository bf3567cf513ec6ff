package com.quamelio.media.player;

import android.app.Activity;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/**
 * The app's one audio player (voice clips): play() plays a file once and tells its listener when it stopped (at its
 * end, on an error or by stop()). release() stops it and frees it.
 */
public final class AudioPlayer {
    private static AndroidMediaPlayer player;
    private static Listener listener;
    private static String source;

    public interface Listener {
        void onAudioStop(String audioSource, boolean finish);
    }

    private AudioPlayer() {
    }

    public static synchronized void play(Activity activity, final String path, Listener l) {
        stop();
        final AndroidMediaPlayer p = new AndroidMediaPlayer();
        player = p;
        listener = l;
        source = path;
        p.setOnPreparedListener(mp -> mp.start());
        p.setOnCompletionListener(mp -> ended(p, true));
        p.setOnErrorListener((mp, what, extra) -> ended(p, false));
        try {
            p.setDataSource(path);
            p.prepareAsync();
        } catch (Exception e) {
            ended(p, false);
        }
    }

    public static synchronized boolean isPlaying(String path) {
        return player != null && path != null && path.equals(source);
    }

    /** Stops the clip that plays: its listener hears of it. */
    public static synchronized void stop() {
        if (player != null) {
            ended(player, false);
        }
    }

    public static void stopAll() {
        stop();
    }

    private static synchronized boolean ended(AndroidMediaPlayer p, boolean finish) {
        if (p != player) {
            return true;
        }
        Listener l = listener;
        String s = source;
        release();
        if (l != null) {
            l.onAudioStop(s, finish);
        }
        return true;
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        listener = null;
        source = null;
    }
}
