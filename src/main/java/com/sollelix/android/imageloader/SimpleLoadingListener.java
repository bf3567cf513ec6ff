/*
 * Implements each ImageLoadListener callback as a no-op, so a subclass overrides only the stages
 * it handles.
 */
package com.sollelix.android.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/** What happens to a bitmap load; override what you need. */
public class SimpleLoadingListener implements ImageLoadListener {
    @Override
    public void onLoadingStarted(String url) {
    }

    @Override
    public void onLoadingCancelled(String url) {
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
    }

    /**
     * ImageLoader.loadBitmap passes a null view here, with the exception text or "not an image" as
     * the reason.
     */
    @Override
    public void onLoadingFailed(String url, View view, String reason) {
    }
}
