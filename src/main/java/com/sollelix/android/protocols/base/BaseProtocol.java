package com.sollelix.android.protocols.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.okhttp.HttpRequestClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * A request to the cloudac server: a form POST of the given parameters plus the caller's guest id, user id and
 * session token. The answer is an envelope {code, message, body, server_time, setting_version}: code 0 gives the body
 * to onSuccess, any other code, an HTTP error or no answer gives an ErrorEntity to onFailure. Callbacks run on the
 * main thread. The server's setting version goes to SystemConfigManager, which fetches newer settings.
 */
public abstract class BaseProtocol {
    private HttpRequestClient.RequestCall call;

    protected final void request(String url, SortedMap params, final ResponseCallback callback) {
        upload(url, params, null, callback);
    }

    /** The same request with a file (field "file"), as a multipart POST. */
    protected final void upload(String url, SortedMap params, File file, final ResponseCallback callback) {
        execute(HttpRequestClient.post().url(url).params(withSession(params)).file(file), callback);
    }

    /** The same request as a GET, its parameters in the query. */
    protected final void get(String url, SortedMap params, final ResponseCallback callback) {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        withSession(params).forEach(query::addQueryParameter);
        execute(HttpRequestClient.get().url(query.build().toString()), callback);
    }

    private static SortedMap withSession(SortedMap params) {
        SortedMap all = new SortedMap();
        if (params != null) {
            all.putAll(params);
        }
        all.putIfAbsent("guest_id", GuestInfoStore.getInstance().getGuestId());
        all.putIfAbsent("user_id", String.valueOf(UserManager.getUserId()));
        all.putIfAbsent("token", UserManager.getToken());
        return all;
    }

    private void execute(HttpRequestClient.RequestBuilder request, final ResponseCallback callback) {
        call = request.build();
        call.execute(new HttpRequestClient.Callback() {
            @Override
            public void onResponse(int code, String body) {
                if (code != 200) {
                    callback.onFailure(new ErrorEntity(code, body));
                    return;
                }
                JsonObject envelope;
                try {
                    envelope = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    callback.onFailure(new ErrorEntity(-1, "bad response"));
                    return;
                }
                if (envelope.has("server_time")) {
                    GuestInfoStore.setServerTime(envelope.get("server_time").getAsLong());
                }
                int settingVersion = envelope.has("setting_version") ? envelope.get("setting_version").getAsInt() : 0;
                if (settingVersion > 0) {
                    SystemConfigManager.getInstance().checkVersionAndRefresh(settingVersion);
                }
                int resultCode = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
                if (resultCode != 0) {
                    JsonElement message = envelope.get("message");
                    callback.onFailure(new ErrorEntity(resultCode, message == null ? "" : message.getAsString()));
                    return;
                }
                JsonElement result = envelope.get("body");
                callback.onSuccess(new ResultEntity(result == null ? "" : result.toString(), settingVersion));
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ErrorEntity(-1, e.getMessage()));
            }
        });
    }

    /** Drops the request in flight: its callback is not called. */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /** The body as an object of the class, or null when it does not parse. */
    public static <T> T parseBody(String body, Class<T> cls) {
        try {
            return GsonHolder.getGson().fromJson(body, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The body's field key (the whole body when key is empty) as a list of the class, or null when it does not parse. */
    public static <T> List<T> parseList(String body, String key, Class<T> cls) {
        return parseBody(body, key, TypeToken.getParameterized(List.class, cls).getType());
    }

    /** The body's field key (the whole body when key is empty) as an object of the type, or null when it does not parse. */
    public static <T> T parseBody(String body, String key, Type type) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return GsonHolder.getGson().fromJson(key.isEmpty() ? json : json.getAsJsonObject().get(key), type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
