/*
 * Builds a camera preview chain on one GL render thread: the camera source feeds a filter chain,
 * whose output fans out to a screenshot taker, an on-screen renderer and a frame callback.
 * Construction starts the render thread and wires every part, but camera input starts only when
 * setListener is called. The listener receives camera state and readiness events and, for each
 * filtered frame, its texture id, transform matrix and size.
 */
package com.quamelio.media.controller;

import android.content.Context;
import android.util.SparseArray;
import android.view.Surface;

import com.quamelio.media.R;
import com.quamelio.media.capture.camera.CameraSource;
import com.quamelio.media.config.SdkConfig;
import com.quamelio.media.filter.video.VideoFilterChain;
import com.quamelio.media.filter.video.videofilter.group.FilterFactory;
import com.quamelio.media.filter.video.videofilter.group.FilterGroup;
import com.quamelio.media.filter.video.videofilter.group.FilterLoader;
import com.quamelio.media.framework.frame.FrameBuffer;
import com.quamelio.media.framework.frame.FrameData;
import com.quamelio.media.framework.listener.FrameListener;
import com.quamelio.media.render.GlRenderThread;
import com.quamelio.media.render.ScreenRenderModule;
import com.quamelio.media.videoshot.Screenshotter;
import com.sollelix.android.common.helper.app.AppContextHolder;

public final class RenderPipeline {

    /**
     * Callbacks from the pipeline; the frame behind onFrame is released as soon as that call
     * returns.
     */
    public interface PipelineListener {
        void onStateChanged(int state);

        void onReady();

        void onFrame(int texture, float[] matrix, int width, int height);
    }

    private final CameraSource cameraSource;
    private final VideoFilterChain filterChain;
    private final ScreenRenderModule screenRender;
    private final Screenshotter screenshotter;
    private final GlRenderThread renderThread;

    /**
     * Read by the camera and frame callbacks; while it is null, their events are dropped.
     */
    private PipelineListener listener;

    public RenderPipeline(Context context) {
        renderThread = new GlRenderThread();
        // The thread is started before the modules that take it are built.
        renderThread.startThread();

        cameraSource = new CameraSource(context, SdkConfig.getInstance().settings.getCameraConfig(), renderThread);
        filterChain = new VideoFilterChain(renderThread);
        screenRender = new ScreenRenderModule(renderThread);
        screenshotter = new Screenshotter();

        // Three filter groups keyed 0 to 2, each made of two filters that pair the shared base
        // drawable with a group-specific one.
        SparseArray<FilterGroup> filterGroups = new SparseArray<>();
        filterGroups.put(0, //
                filterGroup(R.drawable.filter_group0_first, R.drawable.filter_group0_second));

        filterGroups.put(1,  //
                filterGroup(R.drawable.filter_group1_first, R.drawable.filter_group1_second));

        filterGroups.put(2, //
                filterGroup(R.drawable.filter_group2_first, R.drawable.filter_group2_second));

        filterChain.setFilterLoader(FilterLoader.create(0, filterGroups));

        cameraSource.setListener(new CameraSource.CameraSourceListener() {
            @Override
            public void onStateChanged(int state) {
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }

            @Override
            public void onReady() {
                if (listener != null) {
                    listener.onReady();
                }
            }
        });
        // The filter chain's output is connected to three consumers: the screenshotter, the frame
        // listener below and the screen renderer.
        cameraSource.getOutput().connect(filterChain.getInput());
        filterChain.getOutput().connect(screenshotter.getInput());
        filterChain.getOutput().setListener(new FrameListener() {
            @Override
            public void onFrame(FrameData frame) {
                // Frames on this output are expected to be FrameBuffers; any other type would fail
                // this cast.
                FrameBuffer frameData = (FrameBuffer) frame;
                // The frame is forwarded only while a listener is set and the render thread has an
                // EGL context; it is released afterwards either way.
                if (listener != null && renderThread.getEglContext() != null) {
                    listener.onFrame(frameData.textureId, frameData.matrix, frameData.width, frameData.height);
                }
                frameData.release();
            }

            @Override
            public void onEvent(Object event) {
            }
        });
        filterChain.getOutput().connect(screenRender.getInput());
    }

    /**
     * Builds a group whose filter slots 0 and 1 each combine the base drawable with one of the
     * given drawables, loaded through the app-wide context's resources.
     */
    private FilterGroup filterGroup(int firstRes, int secondRes) {
        return FilterGroup.of(new FilterFactory())
                .addFilter(0, AppContextHolder.getContext().getResources(), //
                        R.drawable.filter_base, firstRes)
                .addFilter(1, AppContextHolder.getContext().getResources(), //
                        R.drawable.filter_base, secondRes);
    }

    public void setScreenshotCallback(Screenshotter.ScreenshotCallback callback) {
        if (screenshotter != null) {
            screenshotter.setCallback(callback);
        }
    }

    /**
     * Setting the listener also starts camera input, so no frames flow until this is called.
     */
    public void setListener(PipelineListener listener) {
        this.listener = listener;
        cameraSource.startInput();
    }

    public void stopInput() {
        cameraSource.stopInput();
    }

    /**
     * The scale type is set first, so it is in place by the time the surface is attached.
     */
    public void setSurface(Surface surface, ScreenRenderModule.ScaleType scaleType) {
        screenRender.setScaleType(scaleType);
        screenRender.setSurface(surface);
    }

    /**
     * Teardown runs in this order: screen output first, then camera input is stopped, then the
     * filter chain is released, and last the render thread they share.
     */
    public void release() {
        screenRender.release();

        cameraSource.stopInput();

        filterChain.release();

        if (screenshotter != null) {
            screenshotter.release();
        }
        renderThread.release();
    }

    public void setViewport(int width, int height) {
        screenRender.setViewport(width, height);
    }

    public void pauseInput() {
        cameraSource.pauseInput();
    }
}
