// Stand-in for the media SDK's surface renderer, which gives the decoder a texture surface and draws it (or an overlay
// bitmap) onto the display Surface with GL. Without GL the decoder draws onto the display Surface itself: setSurface hands
// that Surface on at once, and the first frame counts as drawn once rendering was started, the player is prepared and a
// valid Surface is there; that is reported to the render listener.
package com.quamelio.media.controller.surface;

import android.graphics.Bitmap;
import android.view.Surface;

import com.quamelio.media.render.ScreenRenderModule;

public class SurfaceRenderer {
    public interface SurfaceListener {
        void onSurfaceChanged(Surface surface);
    }

    private final SurfaceListener surfaceListener;
    private ScreenRenderModule.RenderListener renderListener;
    private ScreenRenderModule.ScaleType scaleType = ScreenRenderModule.ScaleType.CENTER_CROP;
    private Surface surface;
    private boolean started;
    private boolean prepared;
    private boolean rendering;

    public SurfaceRenderer(SurfaceListener listener) {
        surfaceListener = listener;
    }

    public void setRenderListener(ScreenRenderModule.RenderListener listener) {
        renderListener = listener;
    }

    public void setSurface(Surface surface) {
        synchronized (this) {
            this.surface = surface;
        }
        surfaceListener.onSurfaceChanged(surface);
        drawFirstFrame();
    }

    /** A new source: its first frame is still to come. */
    public synchronized void startRendering() {
        started = true;
        prepared = false;
        rendering = false;
    }

    public void prepareRendering() {
        synchronized (this) {
            prepared = true;
        }
        drawFirstFrame();
    }

    public synchronized void stopRendering() {
        started = false;
        rendering = false;
    }

    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    public synchronized boolean isRendering() {
        return rendering;
    }

    public void setViewport(int width, int height) {
    }

    public synchronized void setScaleType(ScreenRenderModule.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public synchronized ScreenRenderModule.ScaleType getScaleType() {
        return scaleType;
    }

    public void setOverlayBitmap(Bitmap bitmap) {
    }

    public void setVideoSize(int width, int height) {
    }

    public synchronized void release() {
        stopRendering();
        surface = null;
    }

    private void drawFirstFrame() {
        ScreenRenderModule.RenderListener listener;
        synchronized (this) {
            if (rendering || !started || !prepared || surface == null || !surface.isValid()) {
                return;
            }
            rendering = true;
            listener = renderListener;
        }
        if (listener != null) {
            listener.onRenderReady();
        }
    }
}
