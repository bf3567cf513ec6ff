/*
 * Receives the retry, empty and error views once they are created; only the retry hook must be
 * implemented.
 */
package com.sollelix.android.delegate.loadingandretrymanager;

import android.view.View;

public abstract class LoadingAndRetryCallback {
    public abstract void onRetryViewCreated(View view);

    public void onEmptyViewCreated(View view) {
    }

    public void onErrorViewCreated(View view) {
    }
}
