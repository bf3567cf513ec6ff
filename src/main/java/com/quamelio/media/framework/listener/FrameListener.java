package com.quamelio.media.framework.listener;

import com.quamelio.media.framework.frame.FrameData;

/**
 * Receives what a module of the render pipeline puts out: its frames and its events. A module's input is one too.
 */
public interface FrameListener {
    void onFrame(FrameData frame);

    void onEvent(Object event);
}
