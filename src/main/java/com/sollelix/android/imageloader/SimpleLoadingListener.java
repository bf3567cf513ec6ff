package com.sollelix.android.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/** What happens to a bitmap load; override what you need. */
public class SimpleLoadingListener {
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
    }

    public void onLoadingFailed(String url, View view, String reason) {
    }
}
