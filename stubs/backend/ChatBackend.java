// Stand-in for the app's chat servers: the chat dispatcher (/mohang/chat/getDispatchServer) and the chat WebSocket,
// over TLS on a loopback port of its own. A socket logs in with a user's id and current login token; every request names a
// "cmd" and a "seq" and gets one reply {seq, rst, err_msg, msg_data}. Tests push messages to a user, read the
// logins, acks and syncs, and drop a user's socket.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** The chat server: sockets of logged-in users, the messages sent to each user, and what the app reported. */
public final class ChatBackend {
    private final BackendServer backend;
    private final MockWebServer server = new MockWebServer();

    // State, guarded by "this".
    private final Map<Integer, WebSocket> online = new HashMap<>();
    private final Map<Integer, List<String>> logins = new HashMap<>();      // user id -> token of each socket login
    private final Map<Integer, List<JsonObject>> history = new HashMap<>(); // user id -> messages sent to the user
    private final Map<Integer, Set<String>> delivered = new HashMap<>();    // user id -> ids of the pushes sent
    private final Map<Integer, List<String>> acks = new HashMap<>();        // user id -> "cmd id,id,..." of each ack
    private final Map<Integer, Integer> syncs = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();     // cmd -> the area of the stand-in answering it

    /** A request another area of the stand-in answers (e.g. calls): its rst; it may fill the reply's msg_data. */
    interface Command {
        int answer(int userId, JsonObject request, JsonObject msgData);
    }

    ChatBackend(BackendServer backend) {
        this.backend = backend;
        backend.route("/mohang/chat/getDispatchServer", (userId, p) -> dispatchServer(p));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Connection());
            }
        });
        try {
            // The socket is TLS (wss) with a certificate made here, which this JVM is told to trust.
            HeldCertificate certificate = new HeldCertificate.Builder()
                    .addSubjectAlternativeName(InetAddress.getLoopbackAddress().getHostAddress()).build();
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
            File trustStore = File.createTempFile("chat-trust", ".p12");
            trustStore.deleteOnExit();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("chat", certificate.certificate());
            try (OutputStream out = new FileOutputStream(trustStore)) {
                store.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            server.start(InetAddress.getLoopbackAddress(), 0);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat server of a room: this server, on the room's path. */
    private MockResponse dispatchServer(Map<String, String> p) {
        Integer room = BackendServer.parseInt(p.get("id"));
        if (room == null) {
            return BackendServer.error(1000, "id missing");
        }
        JsonObject body = new JsonObject();
        body.addProperty("server", InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort());
        body.addProperty("path", "/chat/" + room);
        return BackendServer.ok(body);
    }

    void command(String cmd, Command command) {
        commands.put(cmd, command);
    }

    // ---- what tests do and read ----

    /** A text message from one user to another (kept for the receiver's sync); its id. */
    public String sendMessage(int fromUserId, int toUserId, String text) {
        JsonObject message = message(fromUserId, toUserId, text);
        push(toUserId, "receiveChatMessage", message);
        return message.get("msg_id").getAsString();
    }

    /** Several text messages in one push; their ids. */
    public List<String> sendBatch(int fromUserId, int toUserId, String... texts) {
        JsonArray list = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (String text : texts) {
            JsonObject message = message(fromUserId, toUserId, text);
            list.add(message);
            ids.add(message.get("msg_id").getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("datas", list.toString());
        push(toUserId, "receiveMultiChatMessage", data);
        return ids;
    }

    /** Tells the user a purchase of this amount went through; the push's message id. */
    public String purchaseSuccess(int userId, double amount) {
        JsonObject data = new JsonObject();
        String id = UUID.randomUUID().toString();
        data.addProperty("msg_id", id);
        data.addProperty("amount", amount);
        push(userId, "onPurchaseSuccess", data);
        return id;
    }

    /** Pushes {cmd, msg_data} to the user's socket; false when the user has none. */
    public synchronized boolean push(int userId, String cmd, JsonObject msgData) {
        if (msgData.has("msg_id")) {
            delivered.computeIfAbsent(userId, k -> new HashSet<>()).add(msgData.get("msg_id").getAsString());
        }
        if (msgData.has("datas")) {
            for (JsonElement e : JsonParser.parseString(msgData.get("datas").getAsString()).getAsJsonArray()) {
                delivered.computeIfAbsent(userId, k -> new HashSet<>()).add(e.getAsJsonObject().get("msg_id").getAsString());
            }
        }
        WebSocket socket = online.get(userId);
        if (socket == null) {
            return false;
        }
        JsonObject push = new JsonObject();
        push.addProperty("cmd", cmd);
        push.add("msg_data", msgData);
        return socket.send(push.toString());
    }

    /** Closes the user's socket from the server's side (going away). */
    public synchronized void drop(int userId) {
        WebSocket socket = online.remove(userId);
        if (socket != null) {
            socket.close(1001, "going away");
        }
    }

    public synchronized boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    /** The login token of each accepted socket login of the user. */
    public synchronized List<String> logins(int userId) {
        return new ArrayList<>(logins.getOrDefault(userId, List.of()));
    }

    /** Each ack of the user: its command and the message ids, e.g. "reportReceivedMessages id1,id2". */
    public synchronized List<String> acks(int userId) {
        return new ArrayList<>(acks.getOrDefault(userId, List.of()));
    }

    public synchronized int syncs(int userId) {
        return syncs.getOrDefault(userId, 0);
    }

    /** Delivers a message the user sent: kept for its receiver and pushed to the receiver's socket. */
    synchronized void deliver(int fromUserId, int toUserId, JsonObject message) {
        message.add("from_user", profile(fromUserId));
        message.add("to_user", profile(toUserId));
        history.computeIfAbsent(toUserId, k -> new ArrayList<>()).add(message);
        push(toUserId, "receiveChatMessage", message);
    }

    // ---- the socket ----

    private synchronized JsonObject message(int fromUserId, int toUserId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", UUID.randomUUID().toString());
        message.addProperty("msg_type", 1);
        message.addProperty("content", text);
        message.addProperty("send_time", System.currentTimeMillis());
        message.add("from_user", profile(fromUserId));
        message.add("to_user", profile(toUserId));
        history.computeIfAbsent(toUserId, k -> new ArrayList<>()).add(message);
        return message;
    }

    private JsonObject profile(int userId) {
        JsonObject user = backend.user(userId);
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", userId);
        if (user != null) {
            for (String key : new String[]{"nick_name", "avatar", "age", "sex"}) {
                profile.add(key, user.get(key));
            }
        }
        return profile;
    }

    private boolean isSession(int userId, String token) {
        synchronized (backend) {
            return backend.signedInUser(Map.of("user_id", String.valueOf(userId), "token", token)) != null;
        }
    }

    /** One socket: its user once logged in. */
    private final class Connection extends WebSocketListener {
        private int userId;
        private JsonArray synced;

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject request = JsonParser.parseString(text).getAsJsonObject();
            String cmd = request.has("cmd") ? request.get("cmd").getAsString() : "";
            JsonObject reply = new JsonObject();
            reply.add("seq", request.get("seq"));
            JsonObject msgData = new JsonObject();
            int rst = answer(socket, cmd, request, msgData);
            reply.addProperty("rst", rst);
            reply.addProperty("err_msg", rst == 0 || commands.containsKey(cmd) ? "" : rst == 1003 ? "not logged in"
                    : rst == 1011 ? "unknown message" : "unknown cmd");
            reply.add("msg_data", msgData);
            socket.send(reply.toString());
            if (synced != null) {
                JsonObject data = new JsonObject();
                data.addProperty("datas", synced.toString());
                synced = null;
                push(userId, "receiveMultiChatMessage", data);
            }
        }

        /** The request's rst: 0 done, 1003 not logged in, 1011 an ack of a message the user was not sent. */
        private int answer(WebSocket socket, String cmd, JsonObject request, JsonObject msgData) {
            Command command = commands.get(cmd);
            if (command != null) {
                int user;
                synchronized (ChatBackend.this) {
                    user = userId;
                }
                return user == 0 ? 1003 : command.answer(user, request, msgData);
            }
            if (cmd.equals("login")) {
                int id = request.get("user_id").getAsInt();
                String token = request.get("token").getAsString();
                if (!isSession(id, token)) {
                    return 1003;
                }
                synchronized (ChatBackend.this) {
                    userId = id;
                    online.put(id, socket);
                    logins.computeIfAbsent(id, k -> new ArrayList<>()).add(token);
                }
                return 0;
            }
            synchronized (ChatBackend.this) {
                if (userId == 0) {
                    return 1003;
                }
                List<String> ids = new ArrayList<>();
                switch (cmd) {
                    case "syncAllMessages": // all messages of the user so far, pushed after the reply
                        syncs.merge(userId, 1, Integer::sum);
                        synced = new JsonArray();
                        history.getOrDefault(userId, List.of()).forEach(synced::add);
                        return 0;
                    case "sendChatMessage": // a message from the user to another, refused (1030) when coins lack
                        return backend.message.send(userId, request);
                    case "reportReceivedMessage":
                    case "reportPurchaseMessage":
                        ids.add(request.get("msg_id").getAsString());
                        break;
                    case "reportReceivedMessages":
                        request.getAsJsonArray("msg_ids").forEach(e -> ids.add(e.getAsString()));
                        break;
                    default:
                        return 404;
                }
                if (!delivered.getOrDefault(userId, Set.of()).containsAll(ids)) {
                    return 1011;
                }
                acks.computeIfAbsent(userId, k -> new ArrayList<>()).add(cmd + " " + String.join(",", ids));
                return 0;
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            gone(socket);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            gone(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            gone(socket);
        }

        private void gone(WebSocket socket) {
            synchronized (ChatBackend.this) {
                online.remove(userId, socket);
            }
        }
    }
}
