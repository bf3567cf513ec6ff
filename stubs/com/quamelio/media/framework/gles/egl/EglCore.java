// Stand-in for the media SDK's EGL wrapper (an EGL display, context and current surface). No EGL runs: it keeps the
// surface it draws to, and whether it was released.
package com.quamelio.media.framework.gles.egl;

import android.view.Surface;

public final class EglCore {
    public static final int CONTEXT_FLAGS = 0x1;

    /** An EGL context. */
    public static final class EglContext {
    }

    private final EglContext context;
    private Surface windowSurface;
    private boolean offscreen;
    private boolean released;

    private EglCore() {
        context = new EglContext();
    }

    public static EglCore create() {
        return new EglCore();
    }

    public static EglCore create(EglContext shared) {
        return new EglCore();
    }

    public static EglCore create(EglContext shared, int flags) {
        return new EglCore();
    }

    public EglContext getContext() {
        return released ? null : context;
    }

    public void createOffscreenSurface() {
        offscreen = true;
    }

    public void createWindowSurface(Surface surface) {
        if (surface == null || !surface.isValid()) {
            throw new IllegalArgumentException("invalid surface: " + surface);
        }
        windowSurface = surface;
    }

    public void makeCurrent() {
        if (released || (windowSurface == null && !offscreen)) {
            throw new IllegalStateException("no EGL surface to make current");
        }
    }

    public void release() {
        released = true;
        windowSurface = null;
        offscreen = false;
    }
}
