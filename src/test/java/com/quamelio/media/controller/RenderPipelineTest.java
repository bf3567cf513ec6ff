/*
 * Tests RenderPipeline on a surface made from a SurfaceTexture: within one second the listener
 * must see state 1 then ready, with at least one frame, and exactly one thread whose name starts
 * with GLRenderThread must exist; release must end that thread within two seconds and report state
 * 0.
 */
package com.quamelio.media.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.quamelio.media.render.ScreenRenderModule;
import com.supreshe.android.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local camera preview of the auto video call, built as VideoPlayer.showLocalView builds it.
 */
public class RenderPipelineTest extends AppTestCase {

    @Test
    public void previewFramesReachTheListenerAndReleaseEndsTheRenderThread() throws Exception {
        RenderPipeline pipeline = new RenderPipeline(app);
        pipeline.setSurface(new Surface(new SurfaceTexture(2)), ScreenRenderModule.ScaleType.CENTER_CROP);
        List<String> states = new ArrayList<>();
        AtomicInteger frames = new AtomicInteger();
        pipeline.setListener(new RenderPipeline.PipelineListener() {
            @Override
            public void onStateChanged(int state) {
                states.add("state " + state);
            }

            @Override
            public void onReady() {
                states.add("ready");
            }

            @Override
            public void onFrame(int texture, float[] matrix, int width, int height) {
                frames.incrementAndGet();
            }
        });
        run(1000);
        assertEquals("[state 1, ready]", states.toString());
        assertTrue(frames.get() > 0);

        List<Thread> renderThreads = new ArrayList<>();
        // Searches every live JVM thread by name prefix; a render thread left over from another
        // test would make the count differ from one.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("GLRenderThread")) {
                renderThreads.add(thread);
            }
        }
        assertEquals(1, renderThreads.size());
        pipeline.release();
        // join waits at most 2 s, and isAlive then shows whether release really ended the thread.
        renderThreads.get(0).join(2000);
        assertFalse(renderThreads.get(0).isAlive());
        assertEquals("[state 1, ready, state 0]", states.toString());
    }
}
