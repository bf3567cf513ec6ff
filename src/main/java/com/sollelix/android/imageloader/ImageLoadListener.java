/*
 * Callbacks for the stages of an image load; ImageLoader.loadBitmap calls just onLoadingComplete
 * or onLoadingFailed, on the main thread.
 */
package com.sollelix.android.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/** What happens to an image load. */
public interface ImageLoadListener {
    void onLoadingStarted(String url);

    void onLoadingCancelled(String url);

    void onLoadingComplete(String url, View view, Bitmap bitmap);

    void onLoadingFailed(String url, View view, String reason);
}
