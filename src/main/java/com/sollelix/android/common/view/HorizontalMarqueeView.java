/*
 * Moves a horizontal list sideways on its own, by 2 pixels every 30 ms, through a step task that
 * reposts itself while the scrolling flag is set. startScroll posts the first step only when the
 * list isn't already scrolling, so repeated calls don't stack chains. stopScroll clears the flag
 * and removes the pending step.
 */
package com.sollelix.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-line list that scrolls sideways by itself between startScroll and stopScroll.
 */
public class HorizontalMarqueeView extends RecyclerView {
    private static final long FRAME_MS = 30;
    private final Runnable step = this::step;
    private boolean scrolling;

    public HorizontalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void startScroll() {
        if (!scrolling) {
            scrolling = true;
            postDelayed(step, FRAME_MS);
        }
    }

    /** Also RecyclerView's own stop (scrollToPosition, detaching). */
    @Override
    public void stopScroll() {
        scrolling = false;
        removeCallbacks(step);
        super.stopScroll();
    }

    private void step() {
        if (scrolling) {
            // At 2 px for each 30 ms step, the list moves about 66 px a second.
            scrollBy(2, 0);
            postDelayed(step, FRAME_MS);
        }
    }
}
