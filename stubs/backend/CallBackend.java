// Stand-in for the app's call servers: call invites (placed over the chat socket), their answers, real start, finish
// and ping, media tokens, an ended call's settlement, reports and chat users; and the media (RTC)
// service that the call engines' stand-in (MediaChannel) joins at rtc.test-server.example. Anchors have no app here:
// each answers an invite by the rule a test sets (accept, refuse or none), once the caller's engine is in the
// channel; a test also makes an anchor call a user or hang up, and a user's media connection drop, fail or need a new
// token. Seeded from seed.json "calls" (prices per started minute). Part of the backend stand-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import okhttp3.mockwebserver.MockResponse;

public final class CallBackend {
    private final BackendServer server;
    private final JsonObject seed;
    /** Pushes and an unanswered invite's timeout, off the servers' locks. */
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "call-backend");
        t.setDaemon(true);
        return t;
    });

    // State, guarded by the BackendServer ("server").
    private final Map<Integer, String> answers = new HashMap<>(); // anchor -> "accept" (the default), "refuse", "none"
    private final Set<Integer> robots = new HashSet<>();
    private final Set<Integer> vipOnly = new HashSet<>();           // anchors that take calls of VIP users only
    private final Map<String, Call> calls = new LinkedHashMap<>();  // msg id -> call
    private final List<JsonObject> reports = new ArrayList<>();
    /** How long an invite waits for an answer; tests shorten it. */
    public volatile long inviteTimeoutMs = 30_000;

    /** A call and its media channel. */
    private static final class Call {
        String msgId;
        String channel;
        int caller;
        int callee;
        int type;
        String state = "inviting"; // then "accepted", "talking", "ended"
        long startAt;
        long endAt;
        int cost;
        int pings;
        final Map<Integer, String> tokens = new HashMap<>();
        final Set<Integer> inChannel = new HashSet<>();
        final Set<Integer> lost = new HashSet<>();
        final Set<Integer> tokenExpiring = new HashSet<>();
        final Map<Integer, Integer> errors = new HashMap<>();
        final JsonObject streams = new JsonObject();          // "<uid>.audio_muted" -> true/false
    }

    CallBackend(BackendServer server) {
        this.server = server;
        this.seed = server.seed.getAsJsonObject("calls");
        server.chat.command("sendMessage", (user, r, data) -> locked(() -> invite(user, r, data)));
        server.chat.command("confirmCallInvite", (user, r, data) -> locked(() -> confirm(user, r)));
        server.chat.command("callRealStart", (user, r, data) -> locked(() -> realStart(user, r)));
        server.chat.command("finishCall", (user, r, data) -> locked(() -> finish(user, r)));
        server.chat.command("callPing", (user, r, data) -> locked(() -> ping(user, r)));
        server.route("/mohang/gappserv/user/chatUsers", (user, p) -> chatUsers(p));
        server.route("/mohang/gappserv/call/agoraToken", this::newToken);
        server.route("/mohang/gappserv/call/endInfo", this::endInfo);
        server.route("/mohang/gappserv/user/report", this::report);
        server.openRoute("/rtc/join", p -> media(p, this::join));
        server.openRoute("/rtc/poll", p -> media(p, this::poll));
        server.openRoute("/rtc/renew", p -> media(p, this::renew));
        server.openRoute("/rtc/state", p -> media(p, (call, uid, q) -> {
            call.streams.addProperty(uid + "." + q.get("name"), Boolean.parseBoolean(q.get("value")));
            return BackendServer.ok(new JsonObject());
        }));
        server.openRoute("/rtc/leave", p -> media(p, (call, uid, q) -> {
            call.inChannel.remove(uid);
            return BackendServer.ok(new JsonObject());
        }));
    }

    private int locked(IntSupplier task) {
        synchronized (server) {
            return task.getAsInt();
        }
    }

    // ---- the socket's call requests ----

    /** A message of type 5 (voice) or 6 (video) to a user is a call's invite. */
    private int invite(int userId, JsonObject r, JsonObject data) {
        int type = r.get("msg_type").getAsInt();
        int to = r.get("to_user_id").getAsInt();
        if (type != 5 && type != 6) {
            return 1011;
        }
        if (!server.users.containsKey(to) || to == userId) {
            return 1002;
        }
        int checked = canPay(userId, to, type);
        if (checked != 0) {
            return checked;
        }
        Call call = newCall(r.get("msg_id").getAsString(), userId, to, type);
        JsonObject info = new JsonObject();
        info.addProperty("channel_id", call.channel);
        info.addProperty("agora_token", call.tokens.get(userId));
        data.add("call_info", info);
        if (!isAnchor(to)) {
            push(to, "onInviteCall", offer(call));
        }
        return 0;
    }

    /** 0 when the call's payer (the user who is not an anchor) may have it; 1031 VIP needed, 1030 balance too low. */
    private int canPay(int a, int b, int type) {
        int payer = isAnchor(a) ? b : a;
        int anchor = payer == a ? b : a;
        if (vipOnly.contains(anchor) && user(payer).get("vip_expire_time").getAsLong() <= System.currentTimeMillis()) {
            return 1031;
        }
        return coins(payer) < price(type) ? 1030 : 0;
    }

    /** The callee's answer. */
    private int confirm(int userId, JsonObject r) {
        Call call = calls.get(r.get("msg_id").getAsString());
        if (call == null || call.callee != userId || !call.state.equals("inviting")) {
            return 1001;
        }
        if ("refuse".equals(r.get("confirm_status").getAsString())) {
            end(call, userId, -1);
            push(call.caller, "onConfirmCallInvite", status(call, "refuse"));
            return 0;
        }
        int checked = canPay(call.caller, userId, call.type);
        if (checked == 0) {
            call.state = "accepted";
        }
        return checked;
    }

    /** The callee saw the caller in the channel: the call (and its billing) starts. */
    private int realStart(int userId, JsonObject r) {
        Call call = calls.get(r.get("msg_id").getAsString());
        if (call == null || call.callee != userId || call.state.equals("ended")) {
            return 1001;
        }
        start(call);
        return 0;
    }

    private int finish(int userId, JsonObject r) {
        Call call = calls.get(r.get("msg_id").getAsString());
        if (call == null || (call.caller != userId && call.callee != userId) || call.state.equals("ended")) {
            return 1001;
        }
        end(call, userId, 0);
        return 0;
    }

    private int ping(int userId, JsonObject r) {
        Call call = calls.get(r.get("msg_id").getAsString());
        if (call == null || !call.state.equals("talking") || (call.caller != userId && call.callee != userId)) {
            return 1001;
        }
        call.pings++;
        return 0;
    }

    // ---- calls ----

    private Call newCall(String msgId, int caller, int callee, int type) {
        Call call = new Call();
        call.msgId = msgId;
        call.channel = "channel-" + (calls.size() + 1);
        call.caller = caller;
        call.callee = callee;
        call.type = type;
        call.tokens.put(caller, UUID.randomUUID().toString());
        call.tokens.put(callee, UUID.randomUUID().toString());
        calls.put(msgId, call);
        return call;
    }

    private void start(Call call) {
        if (!call.state.equals("talking")) {
            call.state = "talking";
            call.startAt = System.currentTimeMillis();
            push(call.caller, "onCallRealStart", status(call, null));
        }
    }

    /** Ends the call (code: why, -1 when it was never answered) and charges its started minutes. */
    private void end(Call call, int byUser, int code) {
        call.state = "ended";
        call.endAt = System.currentTimeMillis();
        if (call.startAt > 0) {
            int payer = isAnchor(call.caller) ? call.callee : call.caller;
            int anchor = payer == call.caller ? call.callee : call.caller;
            long minutes = Math.max(1, (seconds(call) + 59) / 60);
            call.cost = (int) Math.min(coins(payer), minutes * price(call.type));
            user(payer).addProperty("available_coin", coins(payer) - call.cost);
            JsonObject host = user(anchor);
            long diamonds = host.has("available_diamond") ? host.get("available_diamond").getAsLong() : 0;
            host.addProperty("available_diamond", diamonds + income(call));
        }
        if (code >= 0) {
            JsonObject info = new JsonObject();
            info.addProperty("code", code);
            JsonObject data = status(call, null);
            data.add("finish_scene_info", info);
            push(byUser == call.caller ? call.callee : call.caller, "onFinishCall", data);
        }
    }

    /** How an anchor that was called answers, once the caller's engine is in the channel. */
    private void anchorAnswers(Call call) {
        String rule = answers.getOrDefault(call.callee, "accept");
        if (rule.equals("accept")) {
            call.inChannel.add(call.callee); // joins, and as the callee tells the server the call starts
            start(call);
        } else if (rule.equals("refuse")) {
            end(call, call.callee, -1);
            push(call.caller, "onConfirmCallInvite", status(call, "refuse"));
        } else {
            later.schedule(() -> {
                synchronized (server) {
                    if (call.state.equals("inviting")) {
                        end(call, call.callee, -1);
                        push(call.caller, "onConfirmCallInvite", status(call, "timeout"));
                    }
                }
            }, inviteTimeoutMs, TimeUnit.MILLISECONDS);
        }
    }

    private JsonObject offer(Call call) {
        JsonObject offer = new JsonObject();
        offer.addProperty("msg_id", call.msgId);
        offer.addProperty("msg_type", call.type);
        offer.addProperty("channel_id", call.channel);
        offer.addProperty("agora_token", call.tokens.get(call.callee));
        offer.add("from_user", profile(call.caller));
        return offer;
    }

    private static JsonObject status(Call call, String confirmStatus) {
        JsonObject data = new JsonObject();
        data.addProperty("msg_id", call.msgId);
        data.addProperty("channel_id", call.channel);
        if (confirmStatus != null) {
            data.addProperty("confirm_status", confirmStatus);
        }
        return data;
    }

    private void push(int userId, String cmd, JsonObject data) {
        later.execute(() -> server.chat.push(userId, cmd, data));
    }

    private JsonObject user(int userId) {
        return server.users.get(userId);
    }

    private boolean isAnchor(int userId) {
        return "anchor".equals(user(userId).get("user_role").getAsString());
    }

    private long coins(int userId) {
        JsonObject user = user(userId);
        return user.has("available_coin") ? user.get("available_coin").getAsLong() : 0;
    }

    private int price(int type) {
        return seed.get(type == 5 ? "voice_price" : "video_price").getAsInt();
    }

    private int income(Call call) {
        return call.cost * seed.get("anchor_share_percent").getAsInt() / 100;
    }

    private static long seconds(Call call) {
        return call.startAt == 0 ? 0 : ((call.endAt > 0 ? call.endAt : System.currentTimeMillis()) - call.startAt) / 1000;
    }

    JsonObject profile(int userId) {
        JsonObject user = user(userId);
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", userId);
        for (String key : new String[]{"nick_name", "loginname", "avatar", "age", "sex", "user_role"}) {
            if (user.has(key)) {
                profile.add(key, user.get(key));
            }
        }
        profile.addProperty("robot", robots.contains(userId) ? 2 : 0);
        return profile;
    }

    // ---- the cloudac endpoints ----

    private MockResponse chatUsers(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (String id : p.getOrDefault("user_ids", "").split(",")) {
            Integer userId = BackendServer.parseInt(id);
            if (userId != null && server.users.containsKey(userId)) {
                list.add(profile(userId));
            }
        }
        return BackendServer.ok(list);
    }

    /** A real anchor (not a robot) who is online and in no call: one the anchor match (MatchBackend) may give. */
    boolean isFree(int id) {
        JsonObject user = user(id);
        return isAnchor(id) && !robots.contains(id) && user.has("online_status")
                && user.get("online_status").getAsInt() == 1 && !inCall(id);
    }

    private boolean inCall(int userId) {
        for (Call call : calls.values()) {
            if (!call.state.equals("ended") && (call.caller == userId || call.callee == userId)) {
                return true;
            }
        }
        return false;
    }

    private Call callOf(int userId, String channel) {
        for (Call call : calls.values()) {
            if (call.channel.equals(channel) && (call.caller == userId || call.callee == userId)) {
                return call;
            }
        }
        return null;
    }

    private MockResponse newToken(int userId, Map<String, String> p) {
        Call call = callOf(userId, p.getOrDefault("channel", ""));
        if (call == null || call.state.equals("ended")) {
            return BackendServer.error(1001, "no such call");
        }
        call.tokens.put(userId, UUID.randomUUID().toString());
        JsonObject body = new JsonObject();
        body.addProperty("token", call.tokens.get(userId));
        return BackendServer.ok(body);
    }

    /** The settlement: for an anchor its income, for the user what the call cost and the balance left. */
    private MockResponse endInfo(int userId, Map<String, String> p) {
        Call call = callOf(userId, p.getOrDefault("channel", ""));
        if (call == null) {
            return BackendServer.error(1001, "no such call");
        }
        JsonObject info = new JsonObject();
        info.addProperty("call_time", seconds(call));
        JsonObject body = new JsonObject();
        if (isAnchor(userId)) {
            info.addProperty("income_diamonds", income(call));
            info.addProperty("task_bonus_diamonds", 0);
            info.addProperty("diamonds", user(userId).has("available_diamond") ? user(userId).get("available_diamond").getAsLong() : 0);
            body.add("host_call_info", info);
        } else {
            info.addProperty("cost_coins", call.cost);
            info.addProperty("available_coins", coins(userId));
            body.add("user_call_info", info);
        }
        return BackendServer.ok(body);
    }

    /** A report of a user: its reasons and screenshots (each must be an upload of the image server). */
    private MockResponse report(int userId, Map<String, String> p) {
        Integer reported = BackendServer.parseInt(p.get("report_user_id"));
        if (reported == null || !server.users.containsKey(reported)) {
            return BackendServer.error(1050, "no such user");
        }
        JsonObject report = new JsonObject();
        report.addProperty("reporter", userId);
        report.addProperty("user_id", reported);
        report.addProperty("type", p.getOrDefault("type", ""));
        for (String key : new String[]{"imgs", "report_ids"}) {
            JsonArray values = new JsonArray();
            for (String value : p.getOrDefault(key, "").split(",")) {
                if (value.isEmpty()) {
                    continue;
                }
                if (key.equals("imgs") && server.message.upload(value) == null) {
                    return BackendServer.error(1051, "not an uploaded image");
                }
                values.add(value);
            }
            report.add(key, values);
        }
        reports.add(report);
        return BackendServer.ok(new JsonObject());
    }

    // ---- the media service ----

    private interface MediaRequest {
        MockResponse answer(Call call, int uid, Map<String, String> p);
    }

    private MockResponse media(Map<String, String> p, MediaRequest request) {
        Integer uid = BackendServer.parseInt(p.get("uid"));
        Call call = uid == null ? null : callOf(uid, p.getOrDefault("channel", ""));
        return call == null ? BackendServer.error(1404, "no such channel") : request.answer(call, uid, p);
    }

    private MockResponse join(Call call, int uid, Map<String, String> p) {
        if (call.state.equals("ended") || !p.getOrDefault("token", "").equals(call.tokens.get(uid))) {
            return BackendServer.error(110, "invalid token");
        }
        call.inChannel.add(uid);
        if (uid == call.caller && call.state.equals("inviting") && isAnchor(call.callee)) {
            anchorAnswers(call);
        }
        return BackendServer.ok(new JsonObject());
    }

    private MockResponse poll(Call call, int uid, Map<String, String> p) {
        JsonObject state = new JsonObject();
        JsonArray peers = new JsonArray();
        call.inChannel.stream().filter(peer -> peer != uid).forEach(peers::add);
        state.add("peers", peers);
        state.addProperty("lost", call.lost.contains(uid));
        Integer error = call.errors.remove(uid);
        state.addProperty("error_code", error == null ? 0 : error);
        state.addProperty("error_message", error == null ? "" : "media error " + error);
        state.addProperty("token_expiring", call.tokenExpiring.contains(uid));
        return BackendServer.ok(state);
    }

    private MockResponse renew(Call call, int uid, Map<String, String> p) {
        if (!p.getOrDefault("token", "").equals(call.tokens.get(uid))) {
            return BackendServer.error(110, "invalid token");
        }
        call.tokenExpiring.remove(uid);
        return BackendServer.ok(new JsonObject());
    }

    // ---- what tests do and read ----

    /** How the anchor answers the next invites: "accept", "refuse" or "none". */
    public void setAnswer(int anchorId, String rule) {
        synchronized (server) {
            answers.put(anchorId, rule);
        }
    }

    public void setRobot(int anchorId) {
        synchronized (server) {
            robots.add(anchorId);
        }
    }

    public void setVipOnly(int anchorId) {
        synchronized (server) {
            vipOnly.add(anchorId);
        }
    }

    /** The anchor calls the user (type 5 voice, 6 video) and is in the channel: the call as a push offers it. */
    public JsonObject callUser(int anchorId, int userId, int type, boolean overSocket) {
        synchronized (server) {
            Call call = newCall(UUID.randomUUID().toString(), anchorId, userId, type);
            call.inChannel.add(anchorId);
            if (overSocket) {
                push(userId, "onInviteCall", offer(call));
            }
            return offer(call);
        }
    }

    /** The user's last call: state, pings, token_expiring (the user's), streams. */
    public JsonObject lastCall(int userId) {
        synchronized (server) {
            Call last = null;
            for (Call call : calls.values()) {
                last = call.caller == userId || call.callee == userId ? call : last;
            }
            JsonObject copy = new JsonObject();
            copy.addProperty("state", last.state);
            copy.addProperty("pings", last.pings);
            copy.addProperty("token_expiring", last.tokenExpiring.contains(userId));
            copy.add("streams", last.streams.deepCopy());
            return copy;
        }
    }

    /** The anchor hangs up its running call: the user gets the finish notice (code 0). */
    public void hangUp(int anchorId) {
        synchronized (server) {
            for (Call call : calls.values()) {
                if (!call.state.equals("ended") && (call.caller == anchorId || call.callee == anchorId)) {
                    end(call, anchorId, 0);
                }
            }
        }
    }

    /** Something happens to the user's media connection in its current call: "lost", an error code, or "token" (it
     *  runs out). */
    public void media(int userId, String what) {
        synchronized (server) {
            for (Call call : calls.values()) {
                if (call.state.equals("ended") || (call.caller != userId && call.callee != userId)) {
                    continue;
                }
                if (what.equals("lost")) {
                    call.lost.add(userId);
                } else if (what.equals("token")) {
                    call.tokenExpiring.add(userId);
                } else {
                    call.errors.put(userId, Integer.parseInt(what));
                }
            }
        }
    }

    public List<JsonObject> reports() {
        synchronized (server) {
            return new ArrayList<>(reports);
        }
    }
}
