package com.sollelix.android.common.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh (a SwipeRefreshLayout) and load more (the list scrolled to its last item) for a list. One load
 * runs at a time; getState tells which. Load more stays off while there is no more data.
 */
public class RefreshHelper {
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESHING = 256;
    public static final int STATE_LOADING_MORE = 257;

    private SwipeRefreshLayout refreshLayout;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean noMoreData;
    private int state = STATE_NONE;

    public void init(Context context, SwipeRefreshLayout layout) {
        refreshLayout = layout;
        refreshLayout.setOnRefreshListener(this::startRefresh);
    }

    /** Watches the list for its end (load more); the listener also gets the list's scroll events. */
    public void attachRecyclerView(RecyclerView recyclerView, RecyclerView.OnScrollListener listener) {
        if (listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                int count = manager == null ? 0 : manager.getItemCount();
                if (state == STATE_NONE && !noMoreData && onLoadMoreListener != null && count > 0
                        && manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= count - 1) {
                    state = STATE_LOADING_MORE;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /** Shows the refresh indicator and refreshes, as a pull would. */
    public void autoRefresh() {
        refreshLayout.setRefreshing(true);
        startRefresh();
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public int getState() {
        return state;
    }

    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
        state = STATE_NONE;
    }

    public void finishLoadMore() {
        state = STATE_NONE;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
