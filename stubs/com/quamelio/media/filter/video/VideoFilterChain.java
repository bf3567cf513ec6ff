// Stand-in for the media SDK's GL filter chain (lookup-table filters from the loader's current group). No GL: frames pass
// through unchanged to its output, until it is released.
package com.quamelio.media.filter.video;

import com.quamelio.media.filter.video.videofilter.group.FilterLoader;
import com.quamelio.media.framework.frame.FrameData;
import com.quamelio.media.framework.frame.FrameOutput;
import com.quamelio.media.framework.listener.FrameListener;
import com.quamelio.media.render.GlRenderThread;

public class VideoFilterChain {
    private final FrameOutput output = new FrameOutput();
    private volatile boolean released;
    private final FrameListener input = new FrameListener() {
        @Override
        public void onFrame(FrameData frame) {
            if (!released) {
                output.deliver(frame);
            }
        }

        @Override
        public void onEvent(Object event) {
        }
    };

    public VideoFilterChain(GlRenderThread renderThread) {
    }

    public void setFilterLoader(FilterLoader loader) {
    }

    public FrameListener getInput() {
        return input;
    }

    public FrameOutput getOutput() {
        return output;
    }

    public void release() {
        released = true;
        output.disconnect();
    }
}
