package com.module.message.auto_call.videocall;

import com.quamelio.media.controller.RenderPipeline;
import com.sollelix.android.common.helper.log.Logger;

/**
 * The local preview's pipeline events: its camera's state. The frames are drawn by the pipeline itself; the auto
 * call sends them nowhere.
 */
final class PreviewRenderCallback implements RenderPipeline.PipelineListener {
    PreviewRenderCallback(VideoPlayer player) {
    }

    @Override
    public void onStateChanged(int state) {
        Logger.log("VideoPlayer", "preview camera state " + state);
    }

    @Override
    public void onReady() {
        Logger.log("VideoPlayer", "preview ready");
    }

    @Override
    public void onFrame(int texture, float[] matrix, int width, int height) {
    }
}
