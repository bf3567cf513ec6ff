// Stand-in for the call media SDK's connection to its media servers (the RTC service behind SignalEngine and
// VoiceChatEngine). It talks to the backend stand-in's media part (backend.CallBackend, host rtc.test-server.example,
// reached through the JVM's HTTP proxy): it joins a channel with its token, then asks every 100 ms who else is in the
// channel and whether the connection is lost, an error happened or the token runs out, and reports the changes.
package com.module.message.video_chat.engine;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollelix.android.common.helper.log.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class MediaChannel {
    private static final String SERVER = "http://rtc.test-server.example/rtc/";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** What the media server tells; called on the channel's own thread. */
    public interface Events {
        void onJoined(int uid);

        void onJoinFailed(int code, String message);

        void onPeerJoined(int uid);

        void onPeerLeft(int uid);

        void onConnectionLost();

        void onError(int code, String message);

        void onTokenExpiring();
    }

    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "media-channel");
        t.setDaemon(true);
        return t;
    });
    private final Set<Integer> peers = new HashSet<>();
    private volatile Events events;
    private String channel;
    private int uid;
    private boolean joined;
    private boolean tokenExpiring;

    public void setEvents(Events events) {
        this.events = events;
    }

    public void join(String channel, String token, int uid) {
        run(() -> {
            this.channel = channel;
            this.uid = uid;
            JsonObject answer = post("join", "token", token);
            if (answer.get("code").getAsInt() != 0) {
                events.onJoinFailed(answer.get("code").getAsInt(), answer.get("message").getAsString());
                return;
            }
            joined = true;
            events.onJoined(uid);
            thread.scheduleWithFixedDelay(this::poll, 0, 100, TimeUnit.MILLISECONDS);
        });
    }

    /** Tells the media server a state of this side's stream (e.g. "audio_muted"), which the peer sees. */
    public void setState(String name, boolean value) {
        run(() -> {
            if (joined) {
                post("state", "name", name, "value", String.valueOf(value));
            }
        });
    }

    public void renewToken(String token) {
        run(() -> {
            if (joined && post("renew", "token", token).get("code").getAsInt() == 0) {
                tokenExpiring = false;
            }
        });
    }

    public void leave() {
        run(() -> {
            if (joined) {
                joined = false;
                post("leave");
            }
        });
        thread.shutdown();
    }

    private synchronized void run(Runnable task) {
        if (!thread.isShutdown()) {
            thread.execute(task);
        }
    }

    private void poll() {
        if (!joined) {
            return;
        }
        JsonObject answer = post("poll");
        if (answer.get("code").getAsInt() != 0) {
            return;
        }
        JsonObject state = answer.getAsJsonObject("body");
        if (state.get("lost").getAsBoolean()) {
            joined = false;
            events.onConnectionLost();
            return;
        }
        Set<Integer> now = new HashSet<>();
        for (JsonElement peer : state.getAsJsonArray("peers")) {
            now.add(peer.getAsInt());
        }
        for (int peer : now) {
            if (peers.add(peer)) {
                events.onPeerJoined(peer);
            }
        }
        for (int peer : new HashSet<>(peers)) {
            if (!now.contains(peer)) {
                peers.remove(peer);
                events.onPeerLeft(peer);
            }
        }
        if (state.get("error_code").getAsInt() != 0) {
            events.onError(state.get("error_code").getAsInt(), state.get("error_message").getAsString());
        }
        boolean expiring = state.get("token_expiring").getAsBoolean();
        if (expiring && !tokenExpiring) {
            events.onTokenExpiring();
        }
        tokenExpiring = expiring;
    }

    /** {code, message, body} of the media server; code -1 when it can't be reached. */
    private JsonObject post(String what, String... fields) {
        FormBody.Builder form = new FormBody.Builder().add("channel", channel).add("uid", String.valueOf(uid));
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(SERVER + what).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            Logger.info("MediaChannel", what + " failed: " + e);
            JsonObject failed = new JsonObject();
            failed.addProperty("code", -1);
            failed.addProperty("message", String.valueOf(e));
            return failed;
        }
    }
}
