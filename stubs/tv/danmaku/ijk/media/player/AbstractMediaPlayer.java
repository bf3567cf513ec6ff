// Stand-in for ijkplayer's AbstractMediaPlayer, holding a small pure-Java player (no decoder). It reads the file, file:// URI
// or http(s) URL it is given (through an "ijkio:cache:ffio:" prefix), takes the media's length from a WAV or MP4 header (and
// the picture size from the MP4's track header), then plays time alone: prepared once the source is read, rendering start at
// the first start, completion when the length has played (paused time not counted; looping starts over). A source that
// can't be read, or that is neither WAV nor MP4, is reported as an error, followed by completion unless the error listener
// handles it (as ijkplayer does). Callbacks come as messages on the looper of the thread that made the player.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            COMPLETED = 6, STOPPED = 7, ERROR = 8, END = 9;
    private static final String CACHE_PREFIX = "ijkio:cache:ffio:";

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Runnable completion = this::playedToEnd;
    private volatile int state = IDLE;
    private String dataSource;
    private Surface surface;
    private boolean looping;
    private boolean renderingStarted;
    private long durationMs;
    private long positionMs;
    private long startedAt;
    private int videoWidth;
    private int videoHeight;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IOException("no data source");
        }
        dataSource = path;
        state = INITIALIZED;
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        // The whole source is read and parsed when this message runs, on the looper thread that
        // made the player, and that includes HTTP downloads, so preparing blocks that thread;
        // ijkplayer prepares on its own native threads instead.
        handler.post(this::load);
    }

    @Override
    public void start() {
        if (state == COMPLETED && positionMs >= durationMs) {
            positionMs = 0;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            return;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, durationMs - positionMs);
        if (!renderingStarted) {
            renderingStarted = true;
            boolean video = videoWidth > 0 && surface != null && surface.isValid();
            // Rendering start is posted as soon as the player first starts, once per source,
            // rather than after a first frame or sample is actually output as ijkplayer does.
            handler.post(() -> {
                if (onInfo != null) {
                    onInfo.onInfo(this, video ? MEDIA_INFO_VIDEO_RENDERING_START : MEDIA_INFO_AUDIO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        if (state == STARTED) {
            handler.removeCallbacks(completion);
            positionMs += SystemClock.uptimeMillis() - startedAt;
            state = PAUSED;
        }
    }

    public void seekTo(long msec) {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        positionMs = Math.max(0, Math.min(msec, durationMs));
        if (state == STARTED) {
            handler.removeCallbacks(completion);
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completion, durationMs - positionMs);
        }
        handler.post(() -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete(this);
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED) {
            state = STOPPED;
            positionMs = 0;
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        dataSource = null;
        durationMs = positionMs = 0;
        videoWidth = videoHeight = 0;
        renderingStarted = false;
    }

    public void release() {
        reset();
        state = END;
        surface = null;
        onPrepared = null;
        onCompletion = null;
        onBufferingUpdate = null;
        onSeekComplete = null;
        onVideoSizeChanged = null;
        onError = null;
        onInfo = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** The stand-in plays no sound. */
    public void setVolume(float left, float right) {
    }

    /**
     * In this stub the surface is only kept to choose between video and audio rendering start, and
     * nothing is ever drawn on it, whereas ijkplayer renders decoded frames to it.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    private void load() {
        byte[] data;
        try {
            data = read(dataSource);
        } catch (IOException e) {
            fail(MEDIA_ERROR_IO);
            return;
        }
        if (onBufferingUpdate != null) {
            // Buffering progress is reported once, as 100, after the whole source is in memory,
            // not in steps as ijkplayer reports it.
            onBufferingUpdate.onBufferingUpdate(this, 100);
        }
        if (!readHeader(data)) {
            fail(MEDIA_ERROR_UNSUPPORTED);
            return;
        }
        state = PREPARED;
        if (videoWidth > 0 && onVideoSizeChanged != null) {
            // The sample aspect ratio is always given as 1:1 here, whatever the file holds;
            // ijkplayer passes the stream's own ratio.
            onVideoSizeChanged.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
        }
        if (onPrepared != null) {
            onPrepared.onPrepared(this);
        }
    }

    private void playedToEnd() {
        if (looping) {
            positionMs = 0;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completion, durationMs);
            return;
        }
        state = COMPLETED;
        positionMs = durationMs;
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    private void fail(int extra) {
        handler.removeCallbacks(completion);
        state = ERROR;
        boolean handled = onError != null && onError.onError(this, MEDIA_ERROR_UNKNOWN, extra);
        if (!handled && onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    private static byte[] read(String source) throws IOException {
        if (source.startsWith(CACHE_PREFIX)) {
            // The cache prefix is only stripped; this stub caches nothing and reads the whole
            // source into memory.
            source = source.substring(CACHE_PREFIX.length());
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            } finally {
                connection.disconnect();
            }
        }
        if (source.startsWith("file:")) {
            source = Uri.parse(source).getPath();
        }
        return Files.readAllBytes(new File(source).toPath());
    }

    /** Length (and picture size) from a WAV or MP4 header; false for anything else. */
    private boolean readHeader(byte[] d) {
        try {
            if (is(d, 0, "RIFF") && is(d, 8, "WAVE")) {
                long byteRate = 0;
                long dataSize = -1;
                for (int p = 12; p + 8 <= d.length; p += 8 + ((int) (le32(d, p + 4) + 1) & ~1)) {
                    if (is(d, p, "fmt ")) {
                        byteRate = le32(d, p + 16);
                    } else if (is(d, p, "data")) {
                        dataSize = Math.min(le32(d, p + 4), d.length - p - 8);
                    }
                }
                if (byteRate <= 0 || dataSize < 0) {
                    return false;
                }
                durationMs = dataSize * 1000 / byteRate;
                return true;
            }
            int mvhd = find(d, "mvhd", 0);
            if (!is(d, 4, "ftyp") || mvhd < 0) {
                return false;
            }
            boolean v1 = d[mvhd + 4] == 1;
            long timescale = be(d, mvhd + (v1 ? 24 : 16), 4);
            long duration = be(d, mvhd + (v1 ? 28 : 20), v1 ? 8 : 4);
            if (timescale <= 0) {
                return false;
            }
            durationMs = duration * 1000 / timescale;
            for (int t = find(d, "tkhd", 0); t >= 0 && videoWidth == 0; t = find(d, "tkhd", t + 4)) {
                int w = t + (d[t + 4] == 1 ? 92 : 80);
                videoWidth = (int) (be(d, w, 4) >> 16);
                videoHeight = (int) (be(d, w + 4, 4) >> 16);
            }
            return true;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    private static boolean is(byte[] d, int at, String tag) {
        return d.length >= at + 4 && new String(d, at, 4, StandardCharsets.ISO_8859_1).equals(tag);
    }

    private static int find(byte[] d, String tag, int from) {
        for (int i = from; i + 4 <= d.length; i++) {
            if (is(d, i, tag)) {
                return i;
            }
        }
        return -1;
    }

    private static long le32(byte[] d, int at) {
        return (d[at] & 0xFFL) | (d[at + 1] & 0xFFL) << 8 | (d[at + 2] & 0xFFL) << 16 | (d[at + 3] & 0xFFL) << 24;
    }

    private static long be(byte[] d, int at, int bytes) {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value = value << 8 | (d[at + i] & 0xFF);
        }
        return value;
    }
}
