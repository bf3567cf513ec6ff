/*
 * Builds OkHttp requests in two steps, a RequestBuilder and then a RequestCall, and runs them
 * asynchronously on one client with 15-second connect and read timeouts. RequestBuilder chooses
 * the body from what it was given: a POST with a file becomes multipart, a POST without one
 * becomes a URL-encoded form, and anything else goes out as a plain GET. RequestCall enqueues the
 * call and reads the status and the whole body as text on OkHttp's own thread. It then posts the
 * outcome to the main looper and checks for cancellation only at that later moment.
 */
package com.sollelix.android.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP requests on one shared OkHttp client: {@code get().url(u).build().execute(cb)} or
 * {@code post().url(u).params(p).build().execute(cb)} (with {@code .file(f)}: multipart). Callbacks run on the main
 * thread; a cancelled call reports nothing.
 */
public final class HttpRequestClient {
    /**
     * Every RequestCall shares this client, so they also share its connection pool and dispatcher
     * threads; a call goes to onFailure after 15 s without connecting or without reading data.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public interface Callback {
        /** Any HTTP status, with the body as text. */
        void onResponse(int code, String body);

        /** No answer: network error or timeout. */
        void onFailure(Exception e);
    }

    public static final class RequestBuilder {
        private final boolean post;
        private String url;
        private Map<String, String> params;
        private File file;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** A file to send with the parameters (field "file"); the POST is then multipart. */
        public RequestBuilder file(File file) {
            this.file = file;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().url(url);
            // The file wins over the plain form: when a file is set, the params go as text parts
            // ahead of it, and a null value is sent as an empty string, so the key is still
            // present.
            if (post && file != null) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                // The part carries the file's own name and a generic binary type; OkHttp reads the
                // file's bytes when it writes the body, not here.
                multipart.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
                builder.post(multipart.build());
            } else if (post) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                // Even with no params a POST still gets a form body, just an empty one.
                builder.post(form.build());
            }
            // Each build makes a new Call, and OkHttp runs a Call at most once, so execute may be
            // used just once per build.
            return new RequestCall(CLIENT.newCall(builder.build()));
        }
    }

    public static final class RequestCall {
        private final Call call;

        RequestCall(Call call) {
            this.call = call;
        }

        public void execute(final Callback callback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    deliver(() -> callback.onFailure(e));
                }

                @Override
                public void onResponse(Call c, Response response) throws IOException {
                    // The body is read here on OkHttp's thread because it is a one-shot stream
                    // that must be consumed before close; an error status such as 500 still goes
                    // to onResponse with its text.
                    int code = response.code();
                    String body = response.body() != null ? response.body().string() : "";
                    response.close();
                    deliver(() -> callback.onResponse(code, body));
                }
            });
        }

        public void cancel() {
            call.cancel();
        }

        private void deliver(Runnable runnable) {
            MAIN.post(() -> {
                // This check runs on the main thread when the posted runnable runs, so a cancel()
                // made after the answer arrived but before delivery still suppresses it.
                if (!call.isCanceled()) {
                    runnable.run();
                }
            });
        }
    }
}
