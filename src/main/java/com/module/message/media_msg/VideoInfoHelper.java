/*
 * Starts a new thread named video-info for each call, which reads the duration metadata of the
 * file at path. It then posts a MediaModel to the main looper, so the callback always runs on the
 * main thread. An unreadable file or a missing value gives duration 0 and still reaches onSuccess.
 */
package com.module.message.media_msg;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

/** Reads a video file's length off the main thread and hands the video on (on the main thread). */
public class VideoInfoHelper {
    public interface Callback {
        void onSuccess(MediaModel model);
    }

    public static void extract(String path, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The value is in milliseconds. For example, "12500" becomes 12500, and a null
                // value becomes 0. A non-numeric value makes parseInt throw, which is caught below
                // and also gives 0.
                duration = value == null ? 0 : Integer.parseInt(value);
            } catch (RuntimeException e) {
                duration = 0;
            } finally {
                try {
                    // Runs in finally, so the retriever is released whether or not reading
                    // succeeded.
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
            MediaModel model = new MediaModel(path, duration);
            // The model is built off the main thread and only handed over through the main
            // Handler.
            main.post(() -> callback.onSuccess(model));
        }, "video-info").start();
    }
}
