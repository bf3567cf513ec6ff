package com.sollelix.android.imageloader;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Holds back a list's image loads while it is flung, and lets them go when it settles or is dragged.
 */
public class ImageLoaderRecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final Activity activity;

    public ImageLoaderRecyclerScrollListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(activity).pauseRequests();
        } else {
            Glide.with(activity).resumeRequests();
        }
    }
}
