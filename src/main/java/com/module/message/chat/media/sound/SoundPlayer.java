/*
 * Loops one asset sound in its own MediaPlayer. canPlay lets callers skip the sound in silent or
 * vibrate mode, and play releases any earlier player before starting a new one. Setup is
 * synchronous through prepare, and any failure is logged and leaves no player behind.
 */
package com.module.message.chat.media.sound;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;

/**
 * A sound of the app's assets played in a loop (a ringing call), unless the phone is silent.
 */
public final class SoundPlayer {
    private MediaPlayer player;

    /** Whether the phone rings aloud. */
    public boolean canPlay() {
        AudioManager audio = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate modes both give false, as does a missing audio service.
        return audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public void play(Activity activity, String assetPath) {
        stop();
        // try-with-resources closes the asset descriptor only after the player has read its offset
        // and length and started.
        try (AssetFileDescriptor sound = activity.getAssets().openFd(assetPath)) {
            player = new MediaPlayer();
            player.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.info("SoundPlayer", "cannot play " + assetPath + ": " + e);
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
