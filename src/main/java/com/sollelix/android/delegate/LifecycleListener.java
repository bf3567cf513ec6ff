package com.sollelix.android.delegate;

import android.content.Intent;
import android.view.KeyEvent;

import com.sollelix.android.eventbus.EventWrapper;

/**
 * Receives a BaseActivity's lifecycle, results, keys and EventBus events (BaseActivity.addLifecycleListener).
 */
public interface LifecycleListener {
    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onRestart() {
    }

    default void onDestroy() {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Returns true to consume the key. */
    default boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    default void onEvent(EventWrapper event) {
    }
}
