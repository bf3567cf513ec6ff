// Stand-in for the output of a render-pipeline module (camera, filter chain): passes each frame to the inputs connected to
// it, in order, then to its listener.
package com.quamelio.media.framework.frame;

import com.quamelio.media.framework.listener.FrameListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameOutput {
    private final List<FrameListener> inputs = new CopyOnWriteArrayList<>();
    private volatile FrameListener listener;

    public void connect(FrameListener input) {
        inputs.add(input);
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public void deliver(FrameData frame) {
        for (FrameListener input : inputs) {
            input.onFrame(frame);
        }
        FrameListener current = listener;
        if (current != null) {
            current.onFrame(frame);
        }
    }

    public void disconnect() {
        inputs.clear();
        listener = null;
    }
}
