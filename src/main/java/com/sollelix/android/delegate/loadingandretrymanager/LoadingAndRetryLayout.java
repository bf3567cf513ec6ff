/*
 * A FrameLayout that stacks a content view with loading, empty and error views, showing one at a
 * time. The constructor adds default state views: a progress bar, a blank view and an error text.
 * setLoadingView, setEmptyView and setErrorView swap one of them for an inflated layout. Each show
 * call makes its view visible and every other non-null view GONE.
 */
package com.sollelix.android.delegate.loadingandretrymanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * Shows one of four states over the same space: the content, loading, empty or error. The error view is also the
 * retry view (tapping it retries).
 */
public final class LoadingAndRetryLayout extends FrameLayout {
    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public LoadingAndRetryLayout(Context context) {
        super(context);
        loadingView = add(new ProgressBar(context));
        emptyView = add(new View(context));
        TextView error = new TextView(context);
        error.setText(R.string.network_error);
        errorView = add(error);
    }

    private View add(View view) {
        // Each state view is centred at its own size and starts GONE, so nothing shows until a
        // show call.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        view.setVisibility(GONE);
        return view;
    }

    private View replace(View old, int layoutId) {
        removeView(old);
        // The layout is inflated with this as parent but not attached, then added with add's
        // centred params, which replace the inflated ones.
        return add(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setContentView(View view) {
        contentView = view;
        // Index 0 draws the content beneath the state views; until this is called, showContent
        // hides every view.
        addView(view, 0);
    }

    public void setLoadingView(int layoutId) {
        loadingView = replace(loadingView, layoutId);
    }

    public void setEmptyView(int layoutId) {
        emptyView = replace(emptyView, layoutId);
    }

    public void setErrorView(int layoutId) {
        errorView = replace(errorView, layoutId);
    }

    public View getRetryView() {
        return errorView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showContent() {
        show(contentView);
    }

    private void show(View shown) {
        for (View view : new View[]{contentView, loadingView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }
}
