/*
 * Shows a list of images as swipeable pages in a ViewPager that the banner adds to fill itself.
 * The setters only store the images, the loader, the listener and the delay, and each returns the
 * banner for chaining. start is the call that builds the adapter and, when a delay is set, posts
 * the page-turn task, which then reposts itself. The loader makes and fills each page's view, and
 * a tap on a page hands its position to the listener. A pending turn is cancelled by the next
 * start and when the view leaves its window.
 */
package com.sollelix.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollelix.android.common.utils.DimensionUtil;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of images: one page per image (made and filled by the image loader), a tap on a page reports its
 * position, and with the default settings the pages turn by themselves.
 */
public class Banner extends FrameLayout {
    private static final long DEFAULT_DELAY_MS = 3000;
    private final ViewPager pager;
    private List<?> images = new ArrayList<>();
    private ImageLoaderInterface<View> imageLoader;
    private OnBannerListener listener;
    /**
     * Stays 0 until applyDefaultSettings runs, and at 0 start posts no turn, so the pages only
     * move when swiped.
     */
    private long delayMs;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With one image or none, the task returns without reposting, so the turning stops.
            int count = images.size();
            if (count > 1) {
                // Wraps back to the first page after the last one: with 3 images and page 2
                // showing, (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                postDelayed(this, delayMs);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> images) {
        // A null list is stored as an empty one, so getCount returns 0 and the turn task never
        // moves a page.
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface<View> imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Pages a little apart. */
    public Banner applyDefaultStyle() {
        // 8 dp, converted to pixels for the screen's density.
        pager.setPageMargin(DimensionUtil.dp2px(getContext(), 8));
        return this;
    }

    /** Pages turn every 3 seconds. */
    public Banner applyDefaultSettings() {
        delayMs = DEFAULT_DELAY_MS;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the images from the first one. */
    public Banner start() {
        // Each call sets a new adapter that reads the images field whenever it is asked for a
        // count or a page.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The loader is used here with no null check, so setImageLoader has to come before
                // start.
                View view = imageLoader.createImageView(getContext());
                imageLoader.displayImage(getContext(), images.get(position), view);
                // The position captured here is the adapter position, and it is what OnBannerClick
                // receives.
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object made for each page is the view itself, so removing it here undoes the
                // addView in instantiateItem.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Cancels any turn already posted, so that repeated start calls don't run two turn chains
        // at once and turn the pages twice as often.
        removeCallbacks(turnPage);
        if (delayMs > 0) {
            postDelayed(turnPage, delayMs);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turn chain once the view leaves its window; the turning begins again only
        // through another start call.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
