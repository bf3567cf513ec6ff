package com.quamelio.media.framework.base;

/**
 * Base of the SDK's render threads: their state and mode, and their release.
 */
public abstract class RenderThreadBase {
    protected int state;
    protected int mode;

    public int getState() {
        return state;
    }

    public int getMode() {
        return mode;
    }

    public abstract void release();
}
