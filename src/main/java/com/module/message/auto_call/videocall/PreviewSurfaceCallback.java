package com.module.message.auto_call.videocall;

import android.view.SurfaceHolder;

import com.quamelio.media.render.ScreenRenderModule;

/**
 * Hands the local preview's surface and its size to the player's render pipeline, which draws the camera on it.
 */
final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    private final VideoPlayer player;

    PreviewSurfaceCallback(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player.engine != null) {
            player.engine.setSurface(holder.getSurface(), ScreenRenderModule.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (player.engine != null) {
            player.engine.setViewport(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
