package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout whose spinner can also follow a pull made outside it: moveSpinnerByRate (rate 1 = far
 * enough to refresh) while pulling, finishSpinnerByRate on release, which refreshes as a pull on the layout would
 * when the pull went far enough.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener refreshListener;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    public void moveSpinnerByRate(float rate) {
        View spinner = getChildAt(0); // the layout's own progress circle, added before any content
        spinner.setVisibility(rate > 0 ? VISIBLE : GONE);
        spinner.setTranslationY(Math.min(rate, 1f) * getProgressViewEndOffset());
    }

    public void finishSpinnerByRate(float rate) {
        moveSpinnerByRate(0);
        if (rate >= 1 && refreshListener != null) {
            setRefreshing(true);
            refreshListener.onRefresh();
        }
    }
}
