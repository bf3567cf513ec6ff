/*
 * Keeps one playback controller per string key, each pairing an AsyncMediaPlayer that runs on its
 * own thread with a SurfaceRenderer that draws its frames. The public methods forward either
 * straight to the renderer or as queued messages to the player, and when the renderer's surface
 * changes it is handed to the player as an ATTACH_SURFACE message. Player events and render-ready
 * events come back through CallbackRelay, which updates the renderer where needed and reposts
 * every event to the main thread for the weakly held listeners. release(key) drops a controller
 * and frees both its player and its renderer.
 */
package com.quamelio.media.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.quamelio.media.controller.surface.SurfaceRenderer;
import com.quamelio.media.framework.util.LogUtil;
import com.quamelio.media.player.AsyncMediaPlayer;
import com.quamelio.media.render.ScreenRenderModule;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 主要用来管理mediaplayer和Texture
 * 一个对象包含一个MediaPlayer和一个Texture
 */
public final class MediaPlayerController {
    /**
     * Listener type that callers register for player events; it adds nothing to
     * AsyncMediaPlayer.PlayerEventListener, so CallbackRelay can implement both.
     */
    public interface PlayerListener extends AsyncMediaPlayer.PlayerEventListener {
    }

    /**
     * Log tag used only by the relay's completion log.
     */
    private final String tag = "MediaPlayerController";
    /**
     * Registry of live controllers by key; getInstance fills it lazily and release(key) empties a
     * slot, so a key asked for after release gets a brand-new controller.
     */
    private static Map<String, MediaPlayerController> instances = new ConcurrentHashMap<>();

    private final AsyncMediaPlayer player;
    private final SurfaceRenderer renderer;
    private final CallbackRelay callbackRelay;

    public static MediaPlayerController getDefaultInstance() {
        return getInstance("default");
    }

    /**
     * Builds a controller the first time a key is seen and returns that same controller on later
     * calls. Synchronized, so two threads asking for a new key at once share one controller.
     */
    public static synchronized MediaPlayerController getInstance(String key) {
        MediaPlayerController controller = instances.get(key);
        if (controller == null) {
            controller = new MediaPlayerController();
            instances.put(key, controller);
        }
        return controller;
    }

    /**
     * Unknown keys are ignored. The entry is removed before the player and renderer are released,
     * so a later getInstance(key) builds a new controller rather than returning this released one.
     */
    public static void release(String key) {
        MediaPlayerController controller = instances.get(key);
        if (controller != null) {
            instances.remove(key);
            controller.player.release();
            controller.renderer.release();
        }
    }

    /**
     * Null or empty lists are ignored. Any preload still waiting is dropped and the new list is
     * sent after 20 ms, so several calls within that window end up as one preload of the last
     * list.
     */
    public final void preload(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            String[] array = new String[urls.size()];
            urls.toArray(array);
            player.removeMessages(AsyncMediaPlayer.PRELOAD_PLAYER);
            Message message = player.obtainMessage();
            message.what = AsyncMediaPlayer.PRELOAD_PLAYER;
            message.obj = array;
            player.sendMessageDelayed(message, 20L);
        }
    }

    /**
     * AsyncMediaPlayer.play returns false when the URL matches the one already requested (ignoring
     * case), so rendering is started only for a new source; the log line is written either way.
     */
    public final void startPlay(String url, boolean isLooping, boolean isMuted) {
        if (player.play(url, isLooping, isMuted)) {
            renderer.startRendering();
        }
        LogUtil.log("cz-MediaPlayer startPlay: " + url + ",loop:" + isLooping);
    }

    /**
     * Clears the requested source, so calling startPlay with the same URL afterwards starts it
     * again.
     */
    public final void stop() {
        player.stop();
    }

    /**
     * Pending pause and resume messages are dropped first, so of several quick pause and resume
     * calls only the last one reaches the player.
     */
    public final void pause() {
        player.removeMessages(AsyncMediaPlayer.PAUSE_PLAYER);
        player.removeMessages(AsyncMediaPlayer.RESUME_PLAYER);
        player.sendEmptyMessage(AsyncMediaPlayer.PAUSE_PLAYER);
    }

    public final void resume() {
        // resume without seeking back to the start
        player.removeMessages(AsyncMediaPlayer.PAUSE_PLAYER);
        player.removeMessages(AsyncMediaPlayer.RESUME_PLAYER);
        // The message object must be a Boolean, since the player thread unboxes it as the
        // fromBegin flag.
        player.sendMessage(player.obtainMessage(AsyncMediaPlayer.RESUME_PLAYER, Boolean.FALSE));
    }

    /**
     * Only the renderer receives this surface; the player gets its surface through the
     * SurfaceListener set up in the constructor.
     */
    public final void setSurface(Surface surface) {
        renderer.setSurface(surface);
    }

    public final void setRenderListener(ScreenRenderModule.RenderListener listener) {
        callbackRelay.setRenderListener(listener);
        // If playback is already running but the renderer is not rendering, the new listener is
        // told at once (on the main thread) that rendering is ready, since the info event that
        // normally triggers this may already have passed.
        if (player.isPlaying() && !renderer.isRendering()) {
            callbackRelay.onRenderReady();
        }
    }

    public final void setOverlayBitmap(Bitmap bitmap) {
        renderer.setOverlayBitmap(bitmap);
    }

    public final void stopRendering() {
        renderer.stopRendering();
    }

    public final void setViewport(int width, int height) {
        renderer.setViewport(width, height);
    }

    public final void setScaleType(ScreenRenderModule.ScaleType scaleType) {
        renderer.setScaleType(scaleType);
    }

    public final ScreenRenderModule.ScaleType getScaleType() {
        return renderer.getScaleType();
    }

    public final boolean isPlaying() {
        return player.isPlaying();
    }

    public final void setPlayerListener(PlayerListener listener) {
        callbackRelay.setPlayerListener(listener);
    }

    public final void setCacheDirectory(Context context, String directory) {
        player.setCacheDirectory(context, directory);
    }

    public final void resumeRendering() {
        renderer.resumeRendering();
    }

    public final void pauseRendering() {
        renderer.pauseRendering();
    }

    public final boolean isRendering() {
        return renderer.isRendering();
    }

    private MediaPlayerController() {
        player = new AsyncMediaPlayer();
        callbackRelay = new CallbackRelay();
        player.setPlayerListener(callbackRelay);

        // Each surface change from the renderer is queued to the player thread, replacing any
        // attach still waiting, so the player ends up on the latest surface.
        renderer = new SurfaceRenderer(new SurfaceRenderer.SurfaceListener() {
            @Override
            public void onSurfaceChanged(Surface surface) {
                player.removeMessages(AsyncMediaPlayer.ATTACH_SURFACE);
                player.sendMessage(player.obtainMessage(AsyncMediaPlayer.ATTACH_SURFACE, surface));
            }
        });

        // The relay also receives the renderer's own ready events and passes them on to the render
        // listener.
        renderer.setRenderListener(callbackRelay);
    }

    /**
     * Handler on the main looper that receives player and renderer callbacks, updates the renderer
     * where a callback affects it, and reposts each event to the main thread.
     */
    private final class CallbackRelay extends Handler implements PlayerListener, ScreenRenderModule.RenderListener {
        /**
         * Listeners are held weakly, so the relay does not keep them alive; once one is collected,
         * its events are silently dropped.
         */
        private WeakReference<ScreenRenderModule.RenderListener> renderListener;
        private WeakReference<PlayerListener> playerListener;

        private CallbackRelay() {
            super(Looper.getMainLooper());
        }

        public final void setPlayerListener(PlayerListener listener) {
            playerListener = new WeakReference<>(listener);
        }

        public final void setRenderListener(ScreenRenderModule.RenderListener listener) {
            renderListener = new WeakReference<>(listener);
        }

        @Override
        public final void onPrepared(final IMediaPlayer mp) {
            // The renderer is prepared on the callback's own thread, before the listener hears of
            // it on the main thread.
            renderer.prepareRendering();
            post(new Runnable() {
                @Override
                public final void run() {
                    if (playerListener != null && playerListener.get() != null) {
                        playerListener.get().onPrepared(mp);
                    }
                }
            });
        }

        @Override
        public final void onCompletion(final IMediaPlayer mp) {
            LogUtil.log(tag, "playerCallback: onCompletion");
            post(new Runnable() {
                @Override
                public final void run() {
                    if (playerListener != null && playerListener.get() != null) {
                        playerListener.get().onCompletion(mp);
                    }
                }
            });
        }

        @Override
        public final void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
            post(new Runnable() {
                @Override
                public final void run() {
                    if (playerListener != null && playerListener.get() != null) {
                        playerListener.get().onBufferingUpdate(mp, percent);
                    }
                }
            });
        }

        @Override
        public final void onSeekComplete(final IMediaPlayer mp) {
            post(new Runnable() {
                @Override
                public final void run() {
                    if (playerListener != null && playerListener.get() != null) {
                        playerListener.get().onSeekComplete(mp);
                    }
                }
            });
        }

        @Override
        public final void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sarNum, final int sarDen) {
            // The renderer learns the new video size immediately; the listener is told afterwards
            // on the main thread.
            renderer.setVideoSize(width, height);
            post(new Runnable() {
                @Override
                public final void run() {
                    if (playerListener != null && playerListener.get() != null) {
                        playerListener.get().onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                    }
                }
            });
        }

        @Override
        public final boolean onError(final IMediaPlayer mp, final int what, final int extra) {
            post(new Runnable() {
                @Override
                public final void run() {
                    if (playerListener != null && playerListener.get() != null) {
                        playerListener.get().onError(mp, what, extra);
                    }
                }
            });
            // Returns false at once, before the posted listener runs, so the listener's own return
            // value never reaches the player.
            return false;
        }

        @Override
        public final void onRenderReady() {
            post(new Runnable() {
                @Override
                public final void run() {
                    if (renderListener != null && renderListener.get() != null) {
                        renderListener.get().onRenderReady();
                    }
                }
            });
        }

        @Override
        public final boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
            post(new Runnable() {
                @Override
                public final void run() {
                    // Runs on the main thread: when the first video frame is reported and the
                    // renderer is not yet rendering, the render listener is told it is ready
                    // before the player listener gets the info event.
                    if (IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what && !isRendering()) {
                        if (renderListener != null && renderListener.get() != null){
                            renderListener.get().onRenderReady();
                        }
                    }
                    if (playerListener != null && playerListener.get() != null) {
                        playerListener.get().onInfo(mp, what, extra);
                    }
                }
            });
            // Reports the info as handled whatever the listener returns.
            return true;
        }
    }
}
