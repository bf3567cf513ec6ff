package com.sollelix.android.delegate.loadingandretrymanager;

import android.view.View;

/**
 * A tap on the retry view calls the retry listener (set before the manager is made).
 */
public class SimpleLoadingAndRetryCallback extends LoadingAndRetryCallback {
    private View.OnClickListener retryListener;

    public void setOnRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    @Override
    public void onRetryViewCreated(View view) {
        view.setOnClickListener(retryListener);
    }
}
