/*
 * Keeps at most one MediaPlayer for the whole process, together with the row that started it. Each
 * play call releases the previous player first, and both completion and a failed setup release the
 * player and clear the row. Playback starts only once asynchronous preparation ends.
 */
package com.module.message.chat.helper;

import android.media.MediaPlayer;

import com.module.message.chat.item.MessageHolder;

import java.io.IOException;

/**
 * Plays the media of one chat row at a time (a voice message); playing another row stops the first.
 */
public final class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    private MediaPlayer player;
    private MessageHolder playingItem;

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    public void play(MessageHolder item, String url) {
        // Releasing first keeps a single player alive and clears the old row as the playing one.
        stop();
        player = new MediaPlayer();
        playingItem = item;
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(p -> stop());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad url or player state clears both fields, so nothing is left playing.
            stop();
        }
    }

    public MessageHolder getPlayingItem() {
        return playingItem;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingItem = null;
    }
}
