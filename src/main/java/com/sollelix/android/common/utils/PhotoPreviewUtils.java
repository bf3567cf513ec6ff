/*
 * Builds a full-screen dialog whose only content is a horizontal RecyclerView that snaps one page
 * at a time. The adapter loads each PhotoItem through AppContextHolder's image loader: the locked
 * loader for locked items, the plain one otherwise. It also toggles a lock view, and any item
 * click dismisses the dialog. previewImage is the one-item, unlocked case.
 */
package com.sollelix.android.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.R;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.common.helper.app.AppContextHolder;

import java.util.Arrays;

/**
 * Photos viewed full screen in a dialog: a gallery to swipe through (a locked photo shows blurred, under a lock),
 * or one image. A tap closes it.
 */
public final class PhotoPreviewUtils {
    /**
     * The fields are package-private and are read only by the adapter below.
     */
    public static final class PhotoItem {
        final String url;
        final boolean locked;

        public PhotoItem(String url, boolean locked) {
            this.url = url;
            this.locked = locked;
        }
    }

    /** Opens the gallery at position (from: the view tapped, kind: which gallery); onDismiss runs as it closes. */
    public static void showPhotoGallery(Activity activity, View from, int kind, int position, Runnable onDismiss,
            PhotoItem... items) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The snap helper stops each swipe with one photo centred, so the list behaves like a
        // pager.
        new PagerSnapHelper().attachToRecyclerView(pager);
        AbsRecyclerAdapter<PhotoItem> adapter = new AbsRecyclerAdapter<PhotoItem>(activity) {
            @Override
            public int getItemLayoutId(PhotoItem item) {
                return R.layout.common_photo_gallery_item;
            }

            @Override
            public void onBindItem(RecyclerItemViewHolder holder, PhotoItem item, int position) {
                ImageView image = holder.getView(R.id.gallery_image);
                if (item.locked) {
                    AppContextHolder.getImageLoader().loadLockedImage(activity, item.url, image, R.drawable.ic_photo_placeholder);
                } else {
                    AppContextHolder.getImageLoader().loadImage(activity, item.url, image, R.drawable.ic_photo_placeholder);
                }
                // Holders are recycled, so the lock must be set both on and off at each bind, or a
                // reused holder would keep a previous item's lock.
                holder.setVisible(R.id.gallery_lock, item.locked);
            }
        };
        // The varargs array becomes the list. With no items, the dialog shows an empty pager.
        adapter.setDataList(Arrays.asList(items));
        adapter.setOnItemClickListener((holder, view, index) -> dialog.dismiss());
        pager.setAdapter(adapter);
        // The scroll is applied once the pager is laid out, so the gallery opens at that photo.
        pager.scrollToPosition(position);
        dialog.setContentView(pager);
        if (onDismiss != null) {
            // Runs on every dismissal, whether from a tap or the back key.
            dialog.setOnDismissListener(d -> onDismiss.run());
        }
        dialog.show();
    }

    public static void previewImage(Activity activity, ImageView from, String url) {
        // Opens at position 0 with no dismiss action.
        showPhotoGallery(activity, from, 0, 0, null, new PhotoItem(url, false));
    }
}
