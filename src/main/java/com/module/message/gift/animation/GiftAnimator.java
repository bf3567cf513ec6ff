/*
 * Plays gift animations one at a time in a container view and queues gifts that arrive while one
 * is running. enqueueGift either starts loadAndAnimate at once or offers the gift to pendingGifts,
 * depending on the animating flag. loadAndAnimate sets that flag and fetches the gift icon
 * asynchronously, and playAnimation builds a particle effect from the bitmap. Each ending path
 * (failed load, unusable bitmap, rejected input or the effect's end callback) goes through
 * playNext, which clears the flag and starts the next queued gift; stop empties the queue.
 */
package com.module.message.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.AppVersionInfo;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.gift.GiftResCache;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.imageloader.SimpleLoadingListener;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.plattysoft.leonids.a.f;
import com.plattysoft.leonids.a_2;
import com.plattysoft.leonids.b.c;
import com.plattysoft.leonids.b_2;

import java.util.ArrayDeque;
import java.util.Queue;

public final class GiftAnimator {
    private BaseActivity activity;
    private GiftConfig config;
    private ViewGroup container;
    private b_2 particleSystem;
    boolean animating = false;
    Queue<GiftResEntity> pendingGifts = new ArrayDeque<>();

    public GiftAnimator(BaseActivity baseActivity, ViewGroup viewGroup) {
        this.activity = baseActivity;
        this.config = GiftConfig.Preset.DEFAULT;
        this.container = viewGroup;
        // The particle system is created once over the container and reused for every gift.
        this.particleSystem = new b_2(viewGroup);
        new AppVersionInfo(AppContextHolder.getContext());
        String manufacturer = AppVersionInfo.getManufacturer();
        String brand = AppVersionInfo.getBrand();
        String model = AppVersionInfo.getModel();
        // The hardware layer is used on every device except the OPPO N5117.
        boolean isOppoN5117 = "OPPO".equals(manufacturer) && "OPPO".equals(brand) && "N5117".equals(model);
        // A null container is allowed here; playAnimation later rejects it and just advances the
        // queue.
        if (!isOppoN5117 && viewGroup != null) {
            viewGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public final void enqueueGift(GiftResEntity giftResEntity) {
        // Null gifts, and gifts that arrive once the activity is no longer created, are dropped
        // rather than queued.
        if (giftResEntity != null && isActivityAlive()) {
            if (this.animating) {
                this.pendingGifts.offer(giftResEntity);
            } else {
                loadAndAnimate(giftResEntity);
            }
        }
    }

    final void loadAndAnimate(GiftResEntity giftResEntity) {
        // The flag is set before the asynchronous load, so gifts enqueued while the icon downloads
        // wait in the queue instead of starting a second load.
        this.animating = true;
        AppContextHolder.getImageLoader().loadBitmap(this.activity, DispatcherUrls.resolveDownloadUrl(giftResEntity.icon), new SimpleLoadingListener() {
            @Override
            public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
                super.onLoadingComplete(url, view, bitmap);
                // A null or recycled bitmap cannot be drawn, so the gift is skipped and the queue
                // moves on.
                if (bitmap != null && !bitmap.isRecycled()) {
                    playAnimation(bitmap, giftResEntity);
                    return;
                }
                playNext();
            }

            @Override
            public final void onLoadingFailed(String url, View view, String reason) {
                super.onLoadingFailed(url, view, reason);
                playNext();
            }
        });
    }

    private boolean isActivityAlive() {
        return this.activity != null && this.activity.isCreated();
    }

    /**
     * Clears the flag and the queue, so a later enqueueGift starts at once; the particle system is
     * called only while the activity is still created.
     */
    public final void stop() {
        this.animating = false;
        this.pendingGifts.clear();
        if (isActivityAlive() && this.particleSystem != null) {
            this.particleSystem.h();
        }
    }

    private void playNext() {
        // The flag is cleared before polling, so with an empty queue the animator goes idle and
        // the next enqueueGift plays straight away.
        this.animating = false;
        GiftResEntity next = this.pendingGifts.poll();
        if (next != null) {
            loadAndAnimate(next);
        }
    }

    private void playAnimation(Bitmap bitmap, GiftResEntity giftResEntity) {
        if (this.particleSystem != null && giftResEntity != null && bitmap != null && this.config != null
                && this.container != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The price comes from the cached entry for this gift_id, not from the passed entity;
            // with no cached entry the price is 0.
            GiftResEntity giftInfo = GiftResCache.getInstance().getGift(giftResEntity.gift_id);
            // The last digit of the price selects the particle style.
            int price = (giftInfo != null ? giftInfo.price : 0) % 10;
            int style;
            // Worked cases: a price of 25 ends in 5 and gives style 1; a price of 30, or a missing
            // entry, ends in 0 and gives style 2; a price of 47 ends in 7 and falls to style 3, as
            // do endings 2 and 4.
            if (price == 1 || price == 3 || price == 5) {
                style = 1;
            } else if (price == 0 || price == 6 || price == 8 || price == 9) {
                style = 2;
            } else {
                style = 3;
            }
            boolean largeScreen = DimensionUtil.isLargeScreen();
            // Style 1 picks between a_2.d and a_2.b_3 by screen size, style 2 uses a_2.e and style
            // 3 uses a_2.c; the last object passed in this chain also differs per style.
            b_2 system = this.particleSystem.f()
                    .a(bitmap, style == 1 ? largeScreen ? a_2.d : a_2.b_3 : style != 2 && style == 3 ? a_2.c : a_2.e)
                    .b()
                    .a(new LinearInterpolator())
                    .a(new c())
                    .a(style == 1 ? new com.plattysoft.leonids.a.g(GiftConfig.getParticleSize(style, largeScreen))
                            : style == 2 ? new f() : new com.plattysoft.leonids.a.b());
            int size = GiftConfig.getParticleSize(style, largeScreen);
            // size is the same GiftConfig value used above; styles 1 and 3 share the pair
            // 0.0026F/0.0028F, while style 2 uses 0.0028F/0.0038F.
            system.a(style == 1 ? new com.plattysoft.leonids.a.a(0.0026F, 0.0028F, size, size)
                    : style == 2 ? new com.plattysoft.leonids.a.a(0.0028F, 0.0038F, size, size)
                    : new com.plattysoft.leonids.a.a(0.0026F, 0.0028F, size, size))
                    .d()
                    .e()
                    .a(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The next queued gift starts only after this effect ends, so
                            // animations never overlap.
                            playNext();
                        }
                    })
                    .a(this.container, new LinearInterpolator());
        } else {
            // Nothing to animate: the queue moves on, as after a failed load.
            playNext();
        }
    }
}
