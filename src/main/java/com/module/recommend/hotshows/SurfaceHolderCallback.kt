package com.module.recommend.hotshows

import android.view.SurfaceHolder
import com.quamelio.media.controller.MediaPlayerController

/** Hands the feed's surface to the shared player and keeps its viewport at the surface's size. */
class SurfaceHolderCallback : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        holder.setKeepScreenOn(true)
        MediaPlayerController.getDefaultInstance().setSurface(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        MediaPlayerController.getDefaultInstance().setViewport(width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
