// Stand-in for the media SDK's camera capture (the device camera into a GL texture). No camera is opened: started, it
// "captures" at the configured frame rate, each frame becoming a FrameBuffer of the configured size put out on the
// render thread (a capture tick asks the render thread to draw, as a camera's new frame does). States reported:
// 0 stopped, 1 capturing, 2 paused; onReady follows the start.
package com.quamelio.media.capture.camera;

import android.content.Context;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.quamelio.media.config.SdkConfig;
import com.quamelio.media.framework.frame.FrameBuffer;
import com.quamelio.media.framework.frame.FrameOutput;
import com.quamelio.media.render.GlRenderThread;

public class CameraSource implements GlRenderThread.FrameListener {
    public interface CameraSourceListener {
        void onStateChanged(int state);

        void onReady();
    }

    private final SdkConfig.CameraConfig config;
    private final GlRenderThread renderThread;
    private final FrameOutput output = new FrameOutput();
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private volatile int state;
    private CameraSourceListener listener;

    public CameraSource(Context context, SdkConfig.CameraConfig config, GlRenderThread renderThread) {
        this.config = config;
        this.renderThread = renderThread;
    }

    public void setListener(CameraSourceListener listener) {
        this.listener = listener;
    }

    public FrameOutput getOutput() {
        return output;
    }

    public void startInput() {
        if (state == 1) {
            return;
        }
        renderThread.addListener(this);
        setState(1);
        if (listener != null) {
            listener.onReady();
        }
        ticker.removeCallbacks(tick);
        ticker.post(tick);
    }

    public void pauseInput() {
        ticker.removeCallbacks(tick);
        setState(2);
    }

    public void stopInput() {
        ticker.removeCallbacks(tick);
        renderThread.removeListener(this);
        setState(0);
    }

    /** On the render thread: the frame captured last goes out. */
    @Override
    public void onFrame() {
        if (state == 1) {
            float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            output.deliver(new FrameBuffer(1, matrix, config.width, config.height));
        }
    }

    private void tick() {
        renderThread.requestRender();
        ticker.postDelayed(tick, 1000L / config.fps);
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }
}
