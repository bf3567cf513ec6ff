// Stand-in for the chat servers' message side and the file servers: a chat message the app sends over the socket is
// delivered to its receiver (gifts cost their price in coins and are refused with rst 1030 when the sender has too
// few; a delivered gift joins the receiver's received gifts), the gift catalogue, uploads of chat pictures and videos, and downloads of uploads and of the seed's files
// (stubs/backend/files). Part of the backend stand-in (BackendServer).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class MessageBackend {
    private static final String FILES = "stubs/backend/files";
    private final BackendServer server;

    // State, guarded by "this".
    private final Map<String, byte[]> uploads = new HashMap<>();   // upload path -> its bytes
    private final List<JsonObject> sent = new ArrayList<>();        // messages users sent, in order
    private int nextUpload = 1;

    MessageBackend(BackendServer server) {
        this.server = server;
        for (JsonElement user : server.seed.getAsJsonArray("chat_users")) {
            JsonObject u = user.getAsJsonObject().deepCopy();
            server.users.put(u.get("user_id").getAsInt(), u);
        }
        server.route("/mohang/gappserv/gift/list", (userId, p) -> BackendServer.ok(server.seed.get("gifts").deepCopy()));
        server.route("/upload/image", (userId, p) -> upload(userId, p));
    }

    /** The socket's sendChatMessage of the user: its rst. */
    int send(int fromUserId, JsonObject request) {
        int type = request.get("msg_type").getAsInt();
        if (type == 8 || type == 9) {
            JsonObject extra = JsonParser.parseString(request.get("extra").getAsString()).getAsJsonObject();
            int price = -1;
            for (JsonElement gift : server.seed.getAsJsonArray("gifts")) {
                if (gift.getAsJsonObject().get("gift_id").getAsInt() == extra.get("gift_id").getAsInt()) {
                    price = gift.getAsJsonObject().get("price").getAsInt();
                }
            }
            synchronized (server) {
                JsonObject user = server.users.get(fromUserId);
                long coins = user.get("available_coin").getAsLong();
                if (price < 0 || coins < price) {
                    return 1030;
                }
                user.addProperty("available_coin", coins - price);
                server.me.addGift(request.get("to_user_id").getAsInt(), extra.get("gift_id"));
            }
        }
        JsonObject message = new JsonObject();
        for (String key : new String[]{"msg_id", "msg_type", "content", "extra"}) {
            if (request.has(key)) {
                message.add(key, request.get(key));
            }
        }
        message.addProperty("send_time", System.currentTimeMillis());
        synchronized (this) {
            sent.add(message);
        }
        server.chat.deliver(fromUserId, request.get("to_user_id").getAsInt(), message);
        return 0;
    }

    private synchronized MockResponse upload(int userId, Map<String, String> p) {
        byte[] data = p.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1); // the multipart file
        if (data.length == 0) {
            return BackendServer.error(1202, "empty file");
        }
        String path = "/chat/" + userId + "_" + nextUpload++;
        uploads.put(path, data);
        JsonObject body = new JsonObject();
        body.addProperty("url", path);
        return BackendServer.ok(body);
    }

    /** GET /download/file/<path> (or /download/media/<path>): an upload, or a file of the seed. */
    synchronized MockResponse download(String path) {
        String file = path.replaceFirst("^/download/(file|media)", "");
        byte[] data = uploads.get(file);
        try {
            if (data == null && !file.contains("..") && Files.isRegularFile(Path.of(FILES + file))) {
                data = Files.readAllBytes(Path.of(FILES + file));
            }
        } catch (IOException e) {
            data = null;
        }
        if (data == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setBody(new Buffer().write(data));
    }

    // ---- test-visible state ----

    /** The messages the user sent (msg_type, content, extra; from_user and to_user). */
    public synchronized List<JsonObject> sentBy(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : sent) {
            if (m.getAsJsonObject("from_user").get("user_id").getAsInt() == userId) {
                list.add(m.deepCopy());
            }
        }
        return list;
    }

    /** An uploaded file's bytes (null when there is no such upload). */
    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }
}
