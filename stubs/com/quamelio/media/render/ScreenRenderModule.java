// Stand-in for the media SDK's screen render module: draws the pipeline's frames onto a display Surface through EGL/GL
// (here the EGL/GL stand-ins) on the render thread. setSurface builds the window surface with WindowSurfaceSetup.
package com.quamelio.media.render;

import android.view.Surface;

import com.quamelio.media.framework.frame.FrameBuffer;
import com.quamelio.media.framework.frame.FrameData;
import com.quamelio.media.framework.gles.core.FullFrameRect;
import com.quamelio.media.framework.gles.egl.EglCore;
import com.quamelio.media.framework.listener.FrameListener;

public class ScreenRenderModule {
    public enum ScaleType { CENTER_CROP, CENTER_INSIDE }

    public interface RenderListener {
        void onRenderReady();
    }

    final Object lock = new Object();
    final GlRenderThread renderThread;
    EglCore eglCore;
    FullFrameRect fullFrameRect;
    private boolean ready;
    private final FrameListener input = new ScreenInput();

    public ScreenRenderModule(GlRenderThread renderThread) {
        this.renderThread = renderThread;
    }

    public FrameListener getInput() {
        return input;
    }

    public void setScaleType(ScaleType scaleType) {
    }

    public void setSurface(Surface surface) {
        renderThread.postEvent(new WindowSurfaceSetup(this, surface));
    }

    public void setViewport(int width, int height) {
    }

    public void release() {
        renderThread.postEvent(() -> {
            synchronized (lock) {
                resetEnv(this);
            }
        });
    }

    static void resetEnv(ScreenRenderModule module) {
        module.ready = false;
        module.fullFrameRect = null;
        if (module.eglCore != null) {
            module.eglCore.release();
            module.eglCore = null;
        }
    }

    static void onRenderReady(ScreenRenderModule module) {
        module.ready = true;
    }

    /** Frames arrive on the render thread; they are drawn once a window surface is ready. */
    private final class ScreenInput implements FrameListener {
        @Override
        public void onFrame(FrameData frame) {
            synchronized (lock) {
                if (ready && frame instanceof FrameBuffer) {
                    eglCore.makeCurrent();
                    fullFrameRect.drawFrame(((FrameBuffer) frame).textureId, ((FrameBuffer) frame).matrix);
                }
            }
        }

        @Override
        public void onEvent(Object event) {
        }
    }
}
