package com.sollelix.android.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images by URL into views (Glide), with a placeholder shown until the image is there or when it fails, or
 * as bitmaps.
 */
public final class ImageLoader {
    private static final OkHttpClient HTTP = new OkHttpClient();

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

    /** Fetches the image and hands it to the listener as a bitmap, on the main thread. */
    public void loadBitmap(Context context, String url, ImageLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        HTTP.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onLoadingFailed(url, null, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
                response.close();
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                main.post(() -> {
                    if (bitmap == null) {
                        listener.onLoadingFailed(url, null, "not an image");
                    } else {
                        listener.onLoadingComplete(url, null, bitmap);
                    }
                });
            }
        });
    }

    private static void load(Context context, String url, ImageView view, RequestOptions options) {
        // a closed screen takes no loads
        if (view == null || context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(view);
    }
}
