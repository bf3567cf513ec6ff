/*
 * Runs one media player on its own background thread, driven by messages: most public methods and
 * the controller queue what-codes, and handleMessage does the player work on that thread. Starting
 * a source recreates the player and defers preparation until a valid surface has been attached,
 * keeping the deferred step in pendingAction. The engine is either IjkMediaPlayer or the platform
 * player, and its callbacks go straight to one PlayerEventListener. HTTP sources can be read
 * through an HttpProxyCacheServer built by setCacheDirectory or, with no proxy, through ijk's file
 * cache in the same directory.
 */
package com.quamelio.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.Surface;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.quamelio.media.framework.util.FileHelper;
import com.quamelio.media.framework.util.FileUtil;
import com.quamelio.media.framework.util.HashUtil;
import com.quamelio.media.framework.util.LogUtil;
import com.quamelio.media.framework.util.NativeLoader;
import com.quamelio.media.framework.util.ThreadFactoryUtil;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class AsyncMediaPlayer extends Handler {

    /**
     * One listener type covering all seven player callbacks, so a single object can receive every
     * event.
     */
    public interface PlayerEventListener extends //
            IMediaPlayer.OnVideoSizeChangedListener, //
            IMediaPlayer.OnCompletionListener, //
            IMediaPlayer.OnBufferingUpdateListener, //
            IMediaPlayer.OnSeekCompleteListener, //
            IMediaPlayer.OnInfoListener, //
            IMediaPlayer.OnErrorListener, //
            IMediaPlayer.OnPreparedListener {
    }

    /**
     * MediaPlayerController sends PAUSE_PLAYER, RESUME_PLAYER, PRELOAD_PLAYER and ATTACH_SURFACE itself.
     */
    private static final int INIT_PLAYER = 1;
    private static final int RELEASE_PLAYER = 2;
    private static final int START_PLAYER = 3;
    private static final int STOP_PLAYER = 4;
    public static final int PAUSE_PLAYER = 5;
    public static final int RESUME_PLAYER = 6;
    private static final int SEEK_PLAYER = 7;
    public static final int PRELOAD_PLAYER = 8;
    public static final int ATTACH_SURFACE = 9;
    /**
     * Its message object is a Boolean choosing the platform player.
     */
    private static final int INIT_PLAYER_OPTIONS = 10;

    /**
     * True only while the current player has a valid surface attached; runWhenReady uses it to
     * choose between running a step now and deferring it.
     */
    private volatile boolean ready = false;

    /**
     * Set by a pause request and cleared by resume, start and stop; onPrepared does not start
     * playback while it is set.
     */
    private boolean paused;
    /**
     * Set when a source is handed to prepareAsync; onPrepared starts playback only if it is set.
     */
    private boolean autoStart;
    /**
     * At most one deferred step, replaced by each new request and run once a valid surface
     * arrives.
     */
    private Runnable pendingAction = null;
    /**
     * Last surface passed in, kept even if invalid so a recreated player can be attached to it
     * again.
     */
    private Surface surface;
    /**
     * File names are appended to it with no separator, so it must end with one.
     */
    private String cacheDir;
    /**
     * Source last requested through play; empty means nothing is requested, and the pause, resume
     * and seek handlers do nothing while it is empty. It is written on the caller's thread.
     */
    private String dataSource = "";
    private DownloadTask downloadTask;
    /**
     * Failed prepare attempts in a row; reset to 0 after a successful prepareAsync call.
     */
    private int retryCount = 0;
    /**
     * Null until setCacheDirectory is called, and again after release.
     */
    private HttpProxyCacheServer proxyServer;

    private PlayerEventListener playerListener;
    private boolean useAndroidPlayer = false;

    /**
     * Volatile because isPlaying reads it from other threads while the player thread replaces it.
     */
    private volatile AbstractMediaPlayer mediaPlayer;

    /** Numbers each player's thread, so that releasing one player ends its own thread only. */
    private static final AtomicInteger playerCount = new AtomicInteger();

    public AsyncMediaPlayer() {
        // Each instance gets its own numbered background thread (ijkplayer-1, ijkplayer-2, and so
        // on across instances), and this handler processes messages on it.
        super(ThreadFactoryUtil.createHandlerThread("ijkplayer-" + playerCount.incrementAndGet(), Process.THREAD_PRIORITY_BACKGROUND).getLooper());
        removeCallbacksAndMessages(null);
        // Queued at the front so the player exists before any message sent right after
        // construction is handled.
        sendMessageAtFrontOfQueue(obtainMessage(INIT_PLAYER));
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        if (INIT_PLAYER == what) {
            // initialiser la libraire
            createPlayer();
        } else if (START_PLAYER == what) {
            // lancement
            Object[] objects = (Object[]) msg.obj;
            // The array comes from play(): source, looping flag and muted flag, in that order.
            String source = (String) objects[0];
            boolean isLooping = (boolean) objects[1];
            boolean isMuted = (boolean) objects[2];

            startPlayback(source, isLooping, isMuted);
        } else if (STOP_PLAYER == what) {
            // arreter
            stopPlayer();
        } else if (PAUSE_PLAYER == what) {
            // pause arreter
            paused = true;
            // The flag above is set even with no source or player, so a prepare that completes
            // later stays paused.
            if (!TextUtils.isEmpty(dataSource) && mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } else if (RESUME_PLAYER == what) {
            // The object is a Boolean; true seeks back to the start before playing.
            boolean fromBegin = (boolean) msg.obj;
            paused = false;
            if (!TextUtils.isEmpty(dataSource) && mediaPlayer != null) {
                if (fromBegin) {
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }
        } else if (SEEK_PLAYER == what) {
            // The object must be a Long holding the seek position.
            long time = (long) msg.obj;
            if (!TextUtils.isEmpty(dataSource) && mediaPlayer != null) {
                mediaPlayer.seekTo(time);
            }
        } else if (PRELOAD_PLAYER == what) {
            String[] urls = (String[]) msg.obj;
            LogUtil.log("AsyncMediaPlayer", "preload urls: " + Arrays.toString(urls));
            if (downloadTask != null) {
                String[] newUrls = new String[urls.length];
                for (int index = 0; index < urls.length; index++) {
                    newUrls[index] = cachePath(urls[index]);
                }
            }
            // Preloading is done only by the proxy, so nothing happens until setCacheDirectory has
            // built one.
            if (proxyServer != null) {
                proxyServer.preload(urls);
            }
        } else if (ATTACH_SURFACE == what) {
            Surface surface = (Surface) msg.obj;
            attachSurface(surface);
        } else if (RELEASE_PLAYER == what) {
            releasePlayer();
        } else if (INIT_PLAYER_OPTIONS == what) {
            boolean useAndroid = (boolean) msg.obj;
            // The player is rebuilt only when the engine choice actually changes; createPlayer
            // leaves ready false until the next surface attach.
            if (useAndroidPlayer != useAndroid) {
                useAndroidPlayer = useAndroid;
                createPlayer();
            }
        }
    }

    /**
     * Restarts from scratch: stop the old playback, build a new player and reattach the stored
     * surface, delete a stale partial cache file, then, when no download task is set, prepare the
     * new source.
     */
    private void startPlayback(String sourceData, boolean isLooping, boolean isMuted) {
        paused = false;
        stopPlayer();
        resetPlayer();
        clearCacheFile(sourceData);
        if (downloadTask != null) {
            cachePath(sourceData);
            new Object() {
            };
        } else {
            preparePlayer(sourceData, isLooping, isMuted);
        }
    }

    /**
     * Deferred through runWhenReady, so the data source is set only once a valid surface is
     * attached.
     */
    private void preparePlayer(final String url, final boolean isLooping, final boolean isMuted) {
        runWhenReady(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The URL may be rewritten here to a proxy or ijk cache URL before it becomes
                    // the data source.
                    String finalUrl = applyCacheOptions(mediaPlayer, url);
                    mediaPlayer.setLooping(isLooping);
                    if (isMuted) {
                        applyVolume(0.0f, 0.0f);
                    } else {
                        applyVolume(1.0f, 1.0f);
                    }
                    mediaPlayer.setDataSource(finalUrl);
                    // Set before prepareAsync so the prepared callback finds it set.
                    autoStart = true;
                    mediaPlayer.prepareAsync();
                    retryCount = 0;
                } catch (Exception e) {
                    // On failure the whole start is retried with a fresh player, up to 5 times:
                    // retryCount goes from 1 to 5 over successive failures, and a failure with the
                    // count already at 5 is only logged.
                    if (retryCount < 5) {
                        retryCount++;
                        startPlayback(url, isLooping, isMuted);
                    }
                    LogUtil.log("AsyncMediaPlayer", e);
                }
            }
        });
    }

    /**
     * Drops any deferred prepare. The platform player is released outright, while the ijk player
     * is stopped and reset so it can be reused.
     */
    private void stopPlayer() {
        paused = false;
        pendingAction = null;
        if (useAndroidPlayer) {
            releasePlayer();
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        }
    }

    /**
     * createPlayer clears ready; attaching the stored surface sets it again if that surface is
     * still valid, otherwise preparation waits for the next ATTACH_SURFACE.
     */
    private void resetPlayer() {
        ready = false;
        createPlayer();
        attachSurface(surface);
    }

    /**
     * When ready, the step is posted rather than run, so it executes after the current message;
     * otherwise it replaces any earlier deferred step.
     */
    private void runWhenReady(Runnable runnable) {
        if (ready) {
            pendingAction = null;
            post(runnable);
        } else {
            pendingAction = runnable;
        }
    }

    /**
     * The surface is stored even if null or invalid. Only with a player and a valid surface does
     * the player become ready: options are applied, the surface is set, and a deferred step runs
     * right here on this thread.
     */
    private void attachSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null && surface != null && surface.isValid()) {
            ready = true;
            applyOptions(mediaPlayer);

            mediaPlayer.setSurface(surface);

            Runnable action = this.pendingAction;
            if (action != null) {
                action.run();
                pendingAction = null;
            }
        }
    }

    /**
     * Does nothing when there is no player; afterwards mediaPlayer stays null until createPlayer
     * runs again.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Any previous player is released first. The callbacks read the playerListener field when they
     * fire, so a listener set after creation still gets events; ready stays false until a surface
     * is attached.
     */
    private void createPlayer() {
        releasePlayer();
        ready = false;

        if (!useAndroidPlayer) {
            mediaPlayer = new IjkMediaPlayer(new IjkLibLoader() {
                @Override
                public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
                    NativeLoader.loadLibrary(libName);
                }
            });
        } else {
            mediaPlayer = new AndroidMediaPlayer();
        }

        // 显示区域变化的回调
        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public final void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                if (playerListener != null) {
                    playerListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
                }
            }
        });
        // 播放完毕回调
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(IMediaPlayer mp) {
                if (playerListener != null) {
                    playerListener.onCompletion(mp);
                }
            }
        });
        // 缓冲更新回调
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public final void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (playerListener != null) {
                    playerListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        // 错误回调
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(IMediaPlayer mp, int what, int extra) {
                // Without a listener the error is reported as not handled.
                if (playerListener != null) {
                    return playerListener.onError(mp, what, extra);
                }
                return false;
            }
        });
        // 准备完毕回调
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(IMediaPlayer iMediaPlayer) {
                if (autoStart && !paused) {
                    // 如果不要求自动播放就不会播放
                    iMediaPlayer.start();
                }
                if (playerListener != null) {
                    playerListener.onPrepared(iMediaPlayer);
                }
            }
        });
        // 跳转完成回调
        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public final void onSeekComplete(IMediaPlayer iMediaPlayer) {
                if (playerListener != null) {
                    playerListener.onSeekComplete(iMediaPlayer);
                }
            }
        });
        // 信息回调
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (playerListener != null) {
                    return playerListener.onInfo(iMediaPlayer, what, extra);
                }
                return false;
            }
        });
    }

    /**
     * Ijk-only settings, applied on each surface attach before the surface is set; the platform
     * player gets none.
     */
    private void applyOptions(final AbstractMediaPlayer mediaPlayer) {
        if (useAndroidPlayer) {
            return;
        }
        final IjkMediaPlayer instance = (IjkMediaPlayer) mediaPlayer;

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        // Auto-start on prepare is turned off so that the prepared listener alone decides, through
        // autoStart and paused, whether playback begins.
        instance.setOption(4, "start-on-prepared", 0L);
        instance.setOption(4, "enable-accurate-seek", 1L);
        instance.setOption(1, "fflags", "fastseek");
        instance.setOption(4, "mediacodec", 1);
        instance.setOption(4, "mediacodec-auto-rotate", 1L);
        instance.setOption(4, "mediacodec-handle-resolution-change", 1L);
        instance.setOption(4, "overlay-format", 909203026L);
        instance.setOption(2, "skip_loop_filter", 48L);
        instance.setOption(4, "framedrop", 1L);
        instance.setOption(1, "analyzeduration", 0L);
        instance.setOption(1, "probesize", 1024 * 10L);
        // The allowed protocols include those of the ijkio:cache:ffio: prefix added in
        // applyCacheOptions.
        instance.setOption(1, "protocol_whitelist", "async,cache,file,http,ijkio,ffio,tcp,https,tls");
        instance.setOption(1, "http-detect-range-support", 0L);
        instance.setOption(4, "find_stream_info", 0L);

        instance.setOption(1, "dns_cache_clear", 0L);
        instance.setOption(1, "infbuf", 1);
        instance.setOption(1, "flush_packets", 1L);
        instance.setOption(4, "packet-buffering", 0);
    }

    /**
     * Deletes the partial file left by an earlier attempt at the same URL; with no download task
     * it is the cache path plus .temp, so cacheDir "/c/" and hash H give "/c/H.f.temp".
     */
    private void clearCacheFile(String url) {
        if (downloadTask != null) {
            String fileName = cachePath(url);
            if (FileHelper.exists(fileName + ".download")) {
                FileHelper.delete(fileName + ".download");
            }
        } else {
            String fileName = cachePath(url);
            if (FileHelper.exists(fileName + ".temp")) {
                FileHelper.delete(fileName + ".temp");
            }
        }
    }

    /**
     * Data file path for a URL: cacheDir, then the URL's hash, then ".f". The same path is used as
     * ijk's cache_file_path.
     */
    private String cachePath(String url) {
        String fileName = HashUtil.hash(url) + ".f";
        return cacheDir + fileName;
    }

    /**
     * Non-http URLs, and every URL while no valid cache directory is set, come back unchanged.
     * Otherwise a configured proxy takes precedence. Failing
     * that, ijk reads through its cache layer, keeping a data file (.f) and a map file (.m) named
     * after the URL hash.
     */
    private String applyCacheOptions(final AbstractMediaPlayer mediaPlayer, String url) {
        // The "http" prefix test also matches https URLs.
        if (!FileUtil.isValidDir(cacheDir) || !url.startsWith("http")) {
            return url;
        }
        if (proxyServer != null) {
            return proxyServer.getProxyUrl(url);
        }
        if (!useAndroidPlayer) {
            final IjkMediaPlayer instance = (IjkMediaPlayer) mediaPlayer;
            instance.setOption(1, "parse_cache_map", 1L);
            instance.setOption(1, "auto_save_map", 1L);
            instance.setOption(1, "cache_file_path", cachePath(url));
            // The map file sits beside the data file, with the same hash and .m in place of .f.
            instance.setOption(1, "cache_map_path", cacheDir + HashUtil.hash(url) + ".m");
            instance.setOption(1, "cache_max_capacity", 1610612736L);
            instance.setOption(1, "cache_file_forwards_capacity", 1L);
            String prefix = "ijkio:cache:ffio:";
            if (!url.startsWith(prefix)) {
                url = prefix + url;
            }
        }
        return url;
    }

    public final boolean isPlaying() {
        // Read once: the player thread may release or replace the player meanwhile.
        AbstractMediaPlayer player = mediaPlayer;
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    public final void setPlayerListener(PlayerEventListener listener) {
        playerListener = listener;
    }

    /**
     * Runs on the caller's thread. A source equal to the current one, ignoring case, is refused
     * with false; otherwise pending start and stop messages are dropped and the start is sent
     * after 30 ms, so rapid calls start only the last source.
     */
    public final boolean play(String source, boolean isLooping, boolean isMuted) {
        if (dataSource.equalsIgnoreCase(source)) {
            return false;
        }
        dataSource = source;
        removeMessages(START_PLAYER);
        removeMessages(STOP_PLAYER);
        Message message = obtainMessage();
        message.what = START_PLAYER;
        message.obj = new Object[]{source, isLooping, isMuted};
        sendMessageDelayed(message, 30L);
        return true;
    }

    /**
     * Clearing dataSource lets the same URL be played again, and a start still waiting out its 30
     * ms delay is cancelled.
     */
    public final void stop() {
        dataSource = "";
        removeMessages(START_PLAYER);
        removeMessages(STOP_PLAYER);
        sendEmptyMessage(STOP_PLAYER);
    }

    /**
     * A new proxy is built on every call, and the previous one is shut down. It applies only to
     * sources prepared after this call. The callback maps each URL to its hash plus ".ff".
     */
    public final void setCacheDirectory(Context context, String directory) {
        downloadTask = null;
        cacheDir = directory;

        if (downloadTask == null) {
            if (proxyServer != null) {
                proxyServer.shutdown();
            }
            // The proxy's files end in .ff, so they do not share names with the .f and .m files of
            // ijk's own cache in the same directory.
            proxyServer = new HttpProxyCacheServer.Builder(context)
                    .cacheDirectory(new File(directory))
                    .fileNameGenerator(new FileNameGenerator() {
                        @Override
                        public final String generate(String url) {
                            return HashUtil.hash(url) + ".ff";
                        }
                    })
                    .build();
        }
    }

    /**
     * Pending work is discarded and the release message put at the front before the thread is
     * destroyed by its unique name; the proxy is shut down on the caller's thread.
     */
    public void release() {
        removeCallbacksAndMessages(null);
        sendMessageAtFrontOfQueue(obtainMessage(RELEASE_PLAYER));
        ThreadFactoryUtil.destroyHandlerThread(getLooper().getThread().getName());
        if (proxyServer != null) {
            proxyServer.shutdown();
            proxyServer = null;
        }
    }

    /**
     * Does nothing before a player exists.
     */
    private void applyVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }
}
