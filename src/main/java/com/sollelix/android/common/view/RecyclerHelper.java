package com.sollelix.android.common.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh over a list: the listener hears each pull, finishRefresh ends the spinner.
 */
public class RecyclerHelper {
    private SwipeRefreshLayout refreshLayout;
    private Listener listener;

    public void setup(Activity activity, SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    /** The list, and a scroll listener for it (may be null). */
    public void setup(RecyclerView recyclerView, RecyclerView.OnScrollListener scrollListener) {
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public interface Listener {
        void onRefresh();
    }
}
