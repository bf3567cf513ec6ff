/*
 * Plays a video file into a new SurfaceView and can show a separate preview surface, both using a
 * MediaPlayerController looked up by the name "video_chat". init must run first, because the other
 * methods use the context and controller it stores. playVideo links each new surface to the
 * controller through surface callbacks and reports the end of playback through CompletionListener.
 * showLocalView builds a RenderPipeline and its own surface the first time it is called. release
 * tears down the pipeline, stops the controller and frees the named instance.
 */
package com.module.message.auto_call.videocall;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StorageUtils;
import com.quamelio.media.controller.MediaPlayerController;
import com.quamelio.media.controller.RenderPipeline;
import com.quamelio.media.render.ScreenRenderModule;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import com.quamelio.media.config.SdkConfig;

public class VideoPlayer {

    private static final String TAG = VideoPlayer.class.getSimpleName();

    protected Context context;
    private MediaPlayerController player;
    private SurfaceView playerView;
    private SurfaceView localView;

    /**
     * Created on the first showLocalView call and set to null by release. pause and release skip
     * it while it is null.
     */
    RenderPipeline engine;
    private CompletionListener listener;

    public void init(final Context c) {
        context = c;
        // The controller is fetched by name. release frees the same name, so both strings must
        // match.
        player = MediaPlayerController.getInstance("video_chat");
        player.setCacheDirectory(AppContextHolder.getContext(), StorageUtils.getCachePath());

        SdkConfig config = SdkConfig.getInstance();
        config.options = new SdkConfig.Options.Builder().enableVideo().enableAudio().enableEncoder().enableDecoder().enableRender().enableLog().build();
    }

    public void showLocalView(ViewGroup descGroup, boolean isZ) {
        // The pipeline, preview surface and callbacks are created once and reused on later calls
        // until release.
        if (null == engine) {
            engine = new RenderPipeline(context);
            localView = new SurfaceView(context);
            localView.getHolder().addCallback(new PreviewSurfaceCallback(this));
            engine.setListener(new PreviewRenderCallback(this));
        }

        // A view can have only one parent, and Android throws if a view that already has one is
        // added elsewhere. So the view is detached from its old group first.
        if (null != localView.getParent()) {
            ((ViewGroup)localView.getParent()).removeView(localView);
        }

        // isZ decides whether the preview surface is drawn above other media surfaces in the
        // window.
        localView.setZOrderMediaOverlay(isZ);
        descGroup.removeAllViews();
        descGroup.addView(localView);
    }

    /**
     * Each call creates a new SurfaceView and replaces the stored listener, so only the latest
     * caller receives onFinished.
     */
    public void playVideo(ViewGroup descGroup, String playPath, CompletionListener listener) {
        this.listener = listener;
        playerView = new SurfaceView(context);
        playerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setKeepScreenOn(true);
                // The controller gets its output surface only when the surface is created, which
                // can be after startPlay below has already been called.
                player.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Keeps the controller's viewport in step with every size change of the surface.
                player.setViewport(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        player.setPlayerListener(playerListener);

        descGroup.removeAllViews();
        descGroup.addView(playerView);

        player.setScaleType(ScreenRenderModule.ScaleType.CENTER_CROP);
        player.startPlay(playPath, false, true);
    }

    /**
     * Only completion is acted on. onError and onInfo return false, so this listener does not
     * claim those events.
     */
    private MediaPlayerController.PlayerListener playerListener = new MediaPlayerController.PlayerListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // The listener is null if playVideo was called with null, and in that case completion
            // is ignored.
            if (null != listener) {
                listener.onFinished();
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {

        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Affects only the preview pipeline, not the controller used by playVideo.
     */
    public void pause() {

        if (null != engine) {
            engine.pauseInput();
        }
    }

    public void release() {
        Logger.log(TAG, "release");

        if (null != engine) {
            engine.release();
            engine = null;
        }

        // player is used without a null check, so init must have run before release.
        player.stop();
        player.stopRendering();
        // Frees the controller registered as "video_chat", the same name that init looked up.
        MediaPlayerController.release("video_chat");
        if (playerView != null) {
            // Turns off the keep-screen-on that surfaceCreated switched on.
            playerView.getHolder().setKeepScreenOn(false);
            playerView = null;
        }
    }

    /**
     * Called from the controller's completion event through playerListener.
     */
    public interface CompletionListener {
        void onFinished();
    }
}
