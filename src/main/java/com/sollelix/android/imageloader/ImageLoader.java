package com.sollelix.android.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images by URL into views (Glide), with a placeholder shown until the image is there or when it fails.
 */
public final class ImageLoader {
    public void loadImage(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    /** Loads the image scaled to width x height pixels. */
    public void loadSizedImage(Context context, String url, ImageView view, int width, int height, int placeholder) {
        load(context, url, view, new RequestOptions().override(width, height).placeholder(placeholder).error(placeholder));
    }

    /** loadImage, blurred: decoded at a few pixels only, so it shows no detail. */
    public void loadLockedImage(Context context, String url, ImageView view, int placeholder) {
        loadSizedImage(context, url, view, 8, 8, placeholder);
    }

    /** Loads the image with its corners rounded by radius pixels. */
    public void loadRoundImage(Context context, String url, ImageView view, int radius, int placeholder) {
        load(context, url, view, new RequestOptions().transform(new RoundedCorners(Math.max(radius, 1)))
                .placeholder(placeholder).error(placeholder));
    }

    private static void load(Context context, String url, ImageView view, RequestOptions options) {
        // a closed screen takes no loads
        if (view == null || context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        RequestBuilder<?> request = Glide.with(context).load(url).apply(options);
        request.into(view);
    }
}
