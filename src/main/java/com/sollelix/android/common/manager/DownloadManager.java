/*
 * Runs HTTP downloads through one shared OkHttpClient. OkHttp calls back on its own thread. The
 * body is written to destPath plus ".part" and then renamed to destPath, and every result is
 * posted to the main looper through one Handler.
 */
package com.sollelix.android.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.sollelix.android.common.manager.downloader.DownloadCallback;
import com.sollelix.android.common.manager.downloader.DownloadTask;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads files over HTTP. A file is written whole or not at all; the callback runs on the main thread.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The call is enqueued at once and this returns before any byte arrives. The task carries only
     * the URL, and there is no way to cancel it.
     */
    public void download(String url, String destPath, DownloadCallback callback) {
        DownloadTask task = new DownloadTask(url);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(task, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the body on every path, including the error ones.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer, such as a 404, is turned into an IOException so it
                        // reaches onError like a network failure.
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    File dest = new File(destPath);
                    File part = new File(destPath + ".part");
                    // The result of mkdirs is not checked. If the folder is missing, opening the
                    // sink throws and the error goes to onError.
                    dest.getParentFile().mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(body.source());
                    }
                    // Only the rename makes the file appear at destPath.
                    if (!part.renameTo(dest)) {
                        throw new IOException("cannot write " + destPath);
                    }
                    main.post(() -> callback.onSuccess(task));
                } catch (IOException e) {
                    main.post(() -> callback.onError(task, e));
                }
            }
        });
    }
}
