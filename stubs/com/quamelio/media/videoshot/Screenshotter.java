// Stand-in for the media SDK's screenshot module: an input of the render pipeline that would copy a frame to a bitmap
// for its callback when asked (nothing asks, so frames pass it by).
package com.quamelio.media.videoshot;

import com.quamelio.media.framework.frame.FrameData;
import com.quamelio.media.framework.listener.FrameListener;

public class Screenshotter {
    public interface ScreenshotCallback {
    }

    private final FrameListener input = new FrameListener() {
        @Override
        public void onFrame(FrameData frame) {
        }

        @Override
        public void onEvent(Object event) {
        }
    };

    public FrameListener getInput() {
        return input;
    }

    public void setCallback(ScreenshotCallback callback) {
    }

    public void release() {
    }
}
