/*
 * Wraps an Activity's content, a Fragment's root view or a given View in a LoadingAndRetryLayout
 * placed in the same slot of the same parent, so the screen can switch between loading, empty,
 * error and content states. Construction detaches the target, inserts the wrapper with the
 * target's layout params and makes the target the content. It then applies any layout IDs set in
 * the static fields, passes the created views to the callback and starts in loading. The show
 * methods forward to that held layout.
 */
package com.sollelix.android.delegate.loadingandretrymanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class LoadingAndRetryManager {
    /**
     * 加载布局的ID
     */
    public static int loadingResId;
    /**
     * 空布局的ID
     */
    public static int emptyResId;
    /**
     * 错误布局的ID
     */
    public static int errorResId;
    private LoadingAndRetryCallback defaultCallback;
    private LoadingAndRetryLayout layout;

    private LoadingAndRetryManager(Object object, LoadingAndRetryCallback loadingAndRetryCallback) {
        this.defaultCallback = new LoadingAndRetryCallback() {
            @Override
            public final void onRetryViewCreated(View view) {
            }
        };
        Context context;
        ViewGroup viewGroup;
        if (loadingAndRetryCallback == null) {
            loadingAndRetryCallback = this.defaultCallback;
        }
        // An Activity uses its android.R.id.content container, a Fragment its root view's parent
        // and a View its own parent; anything else, null included, throws.
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            context = activity;
            viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            context = fragment.getActivity();
            // getView() is null until the fragment's view is created.
            viewGroup = (ViewGroup) fragment.getView().getParent();
        } else if (!(object instanceof View)) {
            throw new IllegalArgumentException("the argument's type must be Fragment or Activity: init(context)");
        } else {
            View view = (View) object;
            context = view.getContext();
            viewGroup = (ViewGroup) view.getParent();
        }
        int childCount = viewGroup.getChildCount();
        int indexOfChild = 0;
        View view;
        // A View keeps its own slot, e.g. the third of four children gives index 2; otherwise the
        // container's first child is wrapped at index 0.
        if (object instanceof View) {
            view = (View) object;
            for (int i = 0; i < childCount; i++) {
                if (viewGroup.getChildAt(i) == view) {
                    indexOfChild = i;
                    break;
                }
            }
        } else {
            view = viewGroup.getChildAt(0);
        }
        // Detached first because a view can have only one parent.
        viewGroup.removeView(view);
        LoadingAndRetryLayout loadingAndRetryLayout = new LoadingAndRetryLayout(context);
        // The wrapper takes the original layout params so it fills the same space, and the view
        // then fills the wrapper.
        viewGroup.addView(loadingAndRetryLayout, indexOfChild, view.getLayoutParams());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingAndRetryLayout.setContentView(view);
        if (loadingResId != 0) {
            loadingAndRetryLayout.setLoadingView(loadingResId);
        }
        if (emptyResId != 0) {
            loadingAndRetryLayout.setEmptyView(emptyResId);
        }
        if (errorResId != 0) {
            loadingAndRetryLayout.setErrorView(errorResId);
        }
        // Runs after the custom layouts are applied, so the callbacks get the views that will be
        // shown.
        loadingAndRetryCallback.onRetryViewCreated(loadingAndRetryLayout.getRetryView());
        loadingAndRetryCallback.onEmptyViewCreated(loadingAndRetryLayout.getEmptyView());
        loadingAndRetryCallback.onErrorViewCreated(loadingAndRetryLayout.getErrorView());
        loadingAndRetryLayout.showLoading();
        this.layout = loadingAndRetryLayout;
    }

    public static LoadingAndRetryManager create(Object object, LoadingAndRetryCallback loadingAndRetryCallback) {
        return new LoadingAndRetryManager(object, loadingAndRetryCallback);
    }

    public final void showLoading() {
        this.layout.showLoading();
    }

    public final void showEmpty() {
        this.layout.showEmpty();
    }

    public final void showError() {
        this.layout.showError();
    }

    public final void showContent() {
        this.layout.showContent();
    }

    public final View getRetryView() {
        return this.layout.getErrorView();
    }
}
