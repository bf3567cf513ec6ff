package com.quamelio.media.render;

import android.view.Surface;

import com.quamelio.media.framework.gles.core.FullFrameRect;
import com.quamelio.media.framework.gles.core.Texture2dProgram;
import com.quamelio.media.framework.gles.egl.EglCore;

/**
 * Builds an EGL window surface for the given Surface that shares the render thread's context, then
 * signals that rendering is ready.
 */
final class WindowSurfaceSetup implements Runnable {

    WindowSurfaceSetup(ScreenRenderModule module, Surface surface) {
        this.module = module;
        this.surface = surface;
    }

    @Override
    public final void run() {
        // Runs under the module's lock, so other code taking that lock never sees the old
        // environment half torn down or the new one half built.
        synchronized (this.module.lock) {
            try {
                ScreenRenderModule.resetEnv(this.module);
                // getEglContext returns null once the render thread's own core has been released.
                this.module.eglCore = EglCore.create(this.module.renderThread.getEglContext());
                this.module.eglCore.createWindowSurface(this.surface);
                this.module.eglCore.makeCurrent();
                // The program is created only after makeCurrent, because GL objects need a current
                // context on this thread.
                this.module.fullFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
                // Any exception above skips this call and is only printed.
                ScreenRenderModule.onRenderReady(this.module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final Surface surface;
    final ScreenRenderModule module;
}
