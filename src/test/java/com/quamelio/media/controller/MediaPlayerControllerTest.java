/*
 * Tests MediaPlayerController instances obtained by key, playing a local MP4 copied into the cache
 * directory or an http copy served by a MockWebServer on loopback. recorder makes listeners that
 * append "key event" strings to events, and listeners keeps each of them referenced. Tests advance
 * time with run and check isPlaying, isRendering and the order of callbacks: playback waits for a
 * surface, paused time is not counted, a stop lets the file play again, the cache fetches an http
 * file once, a new cache directory stops queued preloads, and releasing one key leaves the other
 * playing. releasePlayers releases both keys after every test.
 */
package com.quamelio.media.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.quamelio.media.framework.util.HashUtil;
import com.quamelio.media.render.ScreenRenderModule;
import com.supreshe.android.AppTestCase;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video player as the auto video call's VideoPlayer drives it (controller "video_chat", muted, no loop), on a
 * 2-second 32x32 MP4.
 */
public class MediaPlayerControllerTest extends AppTestCase {
    /** Callbacks in the order the main thread got them, each tagged with its controller's key. */
    private final List<String> events = new ArrayList<>();
    /** The controllers hold their listeners weakly: the test keeps them. */
    private final List<MediaPlayerController.PlayerListener> listeners = new ArrayList<>();

    @After
    public void releasePlayers() {
        // Both keys are released whether or not the test used them.
        MediaPlayerController.release("video_chat");
        MediaPlayerController.release("default");
    }

    @Test
    public void playsFileToCompletionOnceItHasASurface() throws Exception {
        MediaPlayerController player = MediaPlayerController.getInstance("video_chat");
        player.setCacheDirectory(app, app.getCacheDir().getPath() + "/");
        player.setPlayerListener(recorder("video_chat"));
        player.setScaleType(ScreenRenderModule.ScaleType.CENTER_CROP);
        player.startPlay(clip(), false, true);
        run(1000);
        assertEquals("no surface yet: it waits", "[]", events.toString());

        // Once the surface and viewport are set, the waiting start goes ahead; within 100 ms the
        // size, prepared and info callbacks arrive in that order.
        player.setSurface(new Surface(new SurfaceTexture(1)));
        player.setViewport(32, 32);
        run(100);
        assertTrue(player.isPlaying());
        assertTrue(player.isRendering());
        assertEquals("[video_chat size 32x32, video_chat prepared, video_chat info 3]", events.toString());

        // About 100 ms has played before the pause. After 3000 ms paused and 1500 ms resumed, only
        // about 1.6 s of the 2 s clip has played, so it is still playing; 600 ms later it is about
        // 2.2 s, and completion is the last event.
        player.pause();
        run(3000);
        assertFalse(player.isPlaying());
        player.resume();
        run(1500);
        assertTrue("paused time does not count", player.isPlaying());
        run(600);
        assertFalse(player.isPlaying());
        assertEquals("video_chat completion", events.get(events.size() - 1));

        // after a stop the same file plays again from its start, and a stop ends it before its end
        player.stop();
        player.startPlay(clip(), false, true);
        run(500);
        assertTrue(player.isPlaying());
        player.stop();
        run(3000);
        assertFalse(player.isPlaying());
        // Still one completion, from the first play; the replay stopped at 500 ms reports none.
        assertEquals(1, events.stream().filter(e -> e.endsWith("completion")).count());
    }

    /** With a valid cache directory an http video goes through the cache: fetched once, then played from the file. */
    @Test
    public void httpVideoIsFetchedOnceIntoTheCacheDirectory() throws Exception {
        byte[] clip = Files.readAllBytes(new File(clip()).toPath());
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets the clip's bytes, whatever its path.
                return new MockResponse().setBody(new Buffer().write(clip));
            }
        });
        // Port 0 lets the server pick a free port on loopback.
        server.start(InetAddress.getLoopbackAddress(), 0);
        File dir = new File(app.getCacheDir(), "video");
        dir.mkdirs();
        String url = server.url("/download/media/video/clip.mp4").toString();
        MediaPlayerController player = playerWithSurface("video_chat", dir.getPath() + "/");

        player.startPlay(url, false, true);
        // Each 2500 ms run is longer than the 2 s clip, so both plays complete.
        run(2500);
        player.stop();
        player.startPlay(url, false, true);
        run(2500);
        server.shutdown();

        assertEquals(2, events.stream().filter(e -> e.endsWith("completion")).count());
        // One request for two plays shows that the second play read the cache file, named by
        // HashUtil.hash of the url plus ".ff" in the cache directory.
        assertEquals(1, server.getRequestCount());
        assertTrue(new File(dir, HashUtil.hash(url) + ".ff").isFile());
    }

    /** A new cache directory shuts the previous cache down: a preload still queued there is not fetched any more. */
    @Test
    public void newCacheDirectoryShutsThePreviousCacheDown() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first response is delayed 500 ms so that the second preload is still queued when the
        // directory changes.
        server.enqueue(new MockResponse().setBody("a").setBodyDelay(500, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("b"));
        server.start(InetAddress.getLoopbackAddress(), 0);
        File old = new File(app.getCacheDir(), "old");
        old.mkdirs();
        MediaPlayerController player = MediaPlayerController.getInstance("video_chat");
        player.setCacheDirectory(app, old.getPath() + "/");
        player.preload(Arrays.asList(server.url("/a.mp4").toString(), server.url("/b.mp4").toString()));
        run(100);
        // Waits up to 2 s for the first request to reach the server before switching directories.
        server.takeRequest(2, TimeUnit.SECONDS);

        player.setCacheDirectory(app, app.getCacheDir().getPath() + "/");
        // A real one-second sleep, well past the 500 ms delay, leaves time for a queued second
        // fetch; a count of 1 shows it never happened.
        Thread.sleep(1000);
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }

    /** Each controller has its own player thread: releasing one leaves the other playing to its end. */
    @Test
    public void releasingOneControllerLeavesTheOtherPlaying() throws Exception {
        // Both keys start the same clip; default is released at 500 ms, and video_chat must still
        // complete within the next 2000 ms, 2.5 s in all for a 2 s clip.
        playerWithSurface("default", null).startPlay(clip(), true, false);
        playerWithSurface("video_chat", null).startPlay(clip(), false, true);
        run(500);
        MediaPlayerController.release("default");
        run(2000);
        assertTrue(events.toString(), events.contains("video_chat completion"));
    }

    /**
     * A null cacheDir leaves the cache directory unset, as the local-file tests need.
     */
    private MediaPlayerController playerWithSurface(String key, String cacheDir) {
        MediaPlayerController player = MediaPlayerController.getInstance(key);
        if (cacheDir != null) {
            player.setCacheDirectory(app, cacheDir);
        }
        player.setPlayerListener(recorder(key));
        player.setSurface(new Surface(new SurfaceTexture(1)));
        return player;
    }

    private String clip() throws Exception {
        File file = new File(app.getCacheDir(), "clip.mp4");
        // Copied from the stubs on every call with REPLACE_EXISTING, so each use gets the file
        // fresh at the same path in the cache directory.
        Files.copy(new File("stubs/backend/files/video/clip.mp4").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file.getPath();
    }

    private MediaPlayerController.PlayerListener recorder(String key) {
        // Records prepared, size, completion, error and info with the key; buffering and seek
        // callbacks are not recorded, and onError and onInfo return false.
        MediaPlayerController.PlayerListener listener = new MediaPlayerController.PlayerListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                events.add(key + " prepared");
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                events.add(key + " size " + width + "x" + height);
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                events.add(key + " completion");
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                events.add(key + " error " + what + "/" + extra);
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                events.add(key + " info " + what);
                return false;
            }
        };
        listeners.add(listener);
        return listener;
    }
}
