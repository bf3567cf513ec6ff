package com.module.user.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.module.user.R;

/**
 * The profile's app bar: a drag of the list beyond its start, with the bar fully open, zooms the cover and goes to
 * the refresh progress listener as a rate (1 = pulled far enough to refresh), start false while pulling and true
 * on release.
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    private float pulled;
    private RefreshProgressListener listener;

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (dyUnconsumed < 0 && type == ViewCompat.TYPE_TOUCH && getTopAndBottomOffset() == 0) {
            pull(child, pulled - dyUnconsumed);
            consumed[1] += dyUnconsumed;
        } else {
            super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View target,
            int dx, int dy, @NonNull int[] consumed, int type) {
        if (pulled > 0 && dy > 0) {
            int used = (int) Math.min(dy, pulled);
            pull(child, pulled - used);
            consumed[1] = used;
        } else {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View target,
            int type) {
        if (pulled > 0 && listener != null) {
            listener.onRefreshProgress(rate(child), true);
        }
        pull(child, 0);
        super.onStopNestedScroll(parent, child, target, type);
    }

    private void pull(AppBarLayout bar, float distance) {
        pulled = distance;
        View cover = bar.findViewById(R.id.cover);
        float scale = 1 + pulled / Math.max(bar.getHeight(), 1);
        cover.setScaleX(scale);
        cover.setScaleY(scale);
        if (pulled > 0 && listener != null) {
            listener.onRefreshProgress(rate(bar), false);
        }
    }

    /** Pulling a fifth of the bar's height is far enough. */
    private float rate(AppBarLayout bar) {
        return pulled * 5 / Math.max(bar.getHeight(), 1);
    }

    private static AppBarLayoutOverScrollViewBehavior of(AppBarLayout bar) {
        return (AppBarLayoutOverScrollViewBehavior) ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
    }

    /** The bar's content changed its size: it is laid out again. */
    public static void notifyContentChanged(AppBarLayout bar) {
        bar.requestLayout();
    }

    public static void setRefreshProgressListener(AppBarLayout bar, RefreshProgressListener listener) {
        of(bar).listener = listener;
    }

    /** Back to the bar fully open with no pull. */
    public static void resetState(AppBarLayout bar) {
        of(bar).pull(bar, 0);
        bar.setExpanded(true, false);
    }

    public interface RefreshProgressListener {
        void onRefreshProgress(float progress, boolean start);
    }
}
