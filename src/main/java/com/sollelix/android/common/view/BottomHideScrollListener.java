package com.sollelix.android.common.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For a list with a bar at its bottom: scrolling on (down) hides the bar, scrolling back shows it again. The
 * subclass moves the bar, with animateTranslation.
 */
public abstract class BottomHideScrollListener extends RecyclerView.OnScrollListener {
    private boolean hidden;

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        if (dy > 0 && !hidden) {
            hidden = true;
            onHide();
        } else if (dy < 0 && hidden) {
            hidden = false;
            onShow();
        }
    }

    protected abstract void onHide();

    protected abstract void onShow();

    /** Moves the view down by distance (hide) or back to its place (show). */
    protected void animateTranslation(View view, float distance, boolean show) {
        view.animate().translationY(show ? 0 : distance).setDuration(200).start();
    }

    /** The space below the view in its parent (its bottom margin). */
    protected int getTranslationOffset(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).bottomMargin : 0;
    }
}
