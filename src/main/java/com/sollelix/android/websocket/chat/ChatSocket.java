package com.sollelix.android.websocket.chat;

import android.os.Handler;
import android.os.Looper;

import com.sollelix.android.chat.notify.ChatMessageDispatcher;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.websocket.MessageCallback;
import com.sollelix.android.websocket.chat.entity.NotifyChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The chat connection: one WebSocket to the chat server. A request is a JSON object with its "cmd" and a sequence
 * number "seq"; the server answers it once with the same "seq" and "rst", "err_msg", "msg_data", which goes to the
 * request's callback on the main thread. Anything else the server sends is a push (it names a "cmd") and goes to
 * ChatMessageDispatcher.
 */
public final class ChatSocket {
    private static final String TAG = "ChatSocket";
    private static final ChatSocket INSTANCE = new ChatSocket();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger sequence = new AtomicInteger();
    private final Map<Integer, MessageCallback> pending = new ConcurrentHashMap<>();
    private volatile WebSocket socket;
    private volatile boolean connected;

    /** What happens to a connection: open, or closed/failed (after which it is gone). */
    public interface ConnectCallback {
        void onConnected();

        void onDisconnected(String reason);
    }

    public static ChatSocket getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Opens a connection to url (wss://...), in place of any current one. */
    public synchronized void connect(String url, ConnectCallback callback) {
        disconnect();
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener(callback));
    }

    /** Closes the current connection; its requests get no answer. */
    public synchronized void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
        connected = false;
        pending.clear();
    }

    public void login(int userId, String loginToken, MessageCallback callback) {
        send("login", callback, "user_id", userId, "token", loginToken);
    }

    public void reportReceivedMessage(NotifyChatMessage message, MessageCallback callback) {
        send("reportReceivedMessage", callback, "msg_id", message.msg_data.msg_id);
    }

    /** Acknowledges a batch in one request. */
    public void reportReceivedMessages(List<NotifyChatMessage> messages, MessageCallback callback) {
        JSONArray ids = new JSONArray();
        for (NotifyChatMessage message : messages) {
            ids.put(message.msg_data.msg_id);
        }
        send("reportReceivedMessages", callback, "msg_ids", ids);
    }

    public void reportPurchaseMessage(String msgId, MessageCallback callback) {
        send("reportPurchaseMessage", callback, "msg_id", msgId);
    }

    /** Sends a chat message (type 1 text, 2 image, 4 video, 8 gift, 9 virtual gift; extra: its details) to the user. */
    public void sendMessage(String msgId, int toUserId, ChatUserEntity from, ChatUserEntity to, int type, String content,
                            String extra, MessageCallback callback) {
        send("sendChatMessage", callback, "msg_id", msgId, "to_user_id", toUserId, "msg_type", type,
                "content", content, "extra", extra, "from_user", json(from), "to_user", json(to));
    }

    /** Asks the server for every message of the user; they come back as a batch push. */
    public void syncAllMessages(MessageCallback callback) {
        send("syncAllMessages", callback);
    }

    /** A message of this type (5 voice call, 6 video call: the call's invite) to the user toUserId. */
    public void sendMessage(String uuid, int toUserId, ChatUserEntity from, ChatUserEntity to, int msgType,
                            MessageCallback callback) {
        send("sendMessage", callback, "msg_id", uuid, "to_user_id", toUserId, "from_user", json(from),
                "to_user", json(to), "msg_type", msgType);
    }

    /** The callee's answer to the call's invite: status "agree" or "refuse". */
    public void sendConfirmInvite(String channel, String msgId, int toUserId, ChatUserEntity from, ChatUserEntity to,
                                  int msgType, String status, MessageCallback callback) {
        send("confirmCallInvite", callback, "channel_id", channel, "msg_id", msgId, "to_user_id", toUserId,
                "from_user", json(from), "to_user", json(to), "msg_type", msgType, "confirm_status", status);
    }

    /** The callee tells that both sides are in the call's channel: the call really starts. */
    public void sendCallRealStart(String msgId, int toUserId, ChatUserEntity from, ChatUserEntity to, int msgType,
                                  String channel, MessageCallback callback) {
        send("callRealStart", callback, "msg_id", msgId, "to_user_id", toUserId, "from_user", json(from),
                "to_user", json(to), "msg_type", msgType, "channel_id", channel);
    }

    /** Ends the call (hang-up, cancel, or the call lost); callback may be null. */
    public void sendFinishCall(String msgId, int toUserId, ChatUserEntity from, ChatUserEntity to, int msgType,
                               String channel, MessageCallback callback) {
        send("finishCall", callback, "msg_id", msgId, "to_user_id", toUserId, "from_user", json(from),
                "to_user", json(to), "msg_type", msgType, "channel_id", channel);
    }

    /** The heartbeat of a running call. */
    public void sendCallPing(String msgId, String token, String channel, MessageCallback callback) {
        send("callPing", callback, "msg_id", msgId, "token", token, "channel_id", channel);
    }

    private static JSONObject json(Object entity) {
        try {
            return new JSONObject(GsonHolder.getGson().toJson(entity));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sends {cmd, seq, fields...}; a request that can't be sent is answered at once with rst -1. */
    private void send(String cmd, MessageCallback callback, Object... fields) {
        int seq = sequence.incrementAndGet();
        JSONObject request = new JSONObject();
        try {
            request.put("cmd", cmd).put("seq", seq);
            for (int i = 0; i < fields.length; i += 2) {
                request.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (callback != null) {
            pending.put(seq, callback);
        }
        WebSocket current = socket;
        if (current == null || !connected || !current.send(request.toString())) {
            answer(seq, reply(seq, -1, "not connected"));
        }
    }

    private void answer(int seq, JSONObject response) {
        MessageCallback callback = pending.remove(seq);
        if (callback != null) {
            main.post(() -> callback.onResponse(response));
        }
    }

    private static JSONObject reply(int seq, int rst, String errMsg) {
        try {
            return new JSONObject().put("seq", seq).put("rst", rst).put("err_msg", errMsg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void closed(WebSocket closedSocket, ConnectCallback callback, String reason) {
        synchronized (this) {
            if (closedSocket != socket) {
                return; // a connection this one replaced
            }
            socket = null;
            connected = false;
            pending.clear();
        }
        Logger.info(TAG, "closed: " + reason);
        callback.onDisconnected(reason);
    }

    private final class Listener extends WebSocketListener {
        private final ConnectCallback callback;

        Listener(ConnectCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (webSocket != socket) {
                return;
            }
            connected = true;
            callback.onConnected();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (webSocket != socket) {
                return;
            }
            JSONObject message;
            try {
                message = new JSONObject(text);
            } catch (JSONException e) {
                Logger.info(TAG, "not JSON: " + text);
                return;
            }
            int seq = message.optInt("seq");
            if (seq != 0 && pending.containsKey(seq)) {
                answer(seq, message);
            } else if (message.has("cmd")) {
                ChatMessageDispatcher.INSTANCE.onReceiveChatMessage(message);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            closed(webSocket, callback, code + " " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket, callback, code + " " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(webSocket, callback, String.valueOf(t));
        }
    }
}
