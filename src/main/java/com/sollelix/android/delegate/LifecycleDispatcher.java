/*
 * Fans the host activity's callbacks out to LifecycleListeners. addListener keeps each listener in
 * registration order, each dispatch method loops over a fresh copy of that list, and release drops
 * them all, after which callbacks reach no one. onKeyDown stops at the first listener that
 * consumes the key, so later listeners never see it.
 */
package com.sollelix.android.delegate;

import android.content.Intent;
import android.view.KeyEvent;

import com.sollelix.android.eventbus.EventWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each activity callback to the listeners, in the order they were added.
 */
public final class LifecycleDispatcher {
    private final List<LifecycleListener> listeners = new ArrayList<>();

    public void addListener(LifecycleListener listener) {
        // A listener already present is not added again, so it gets each callback only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void release() {
        listeners.clear();
    }

    private List<LifecycleListener> snapshot() {
        // Each dispatch iterates this copy, so a listener may add listeners or call release inside
        // a callback without a ConcurrentModificationException; such changes apply from the next
        // callback.
        return new ArrayList<>(listeners);
    }

    public void onStart() {
        for (LifecycleListener l : snapshot()) l.onStart();
    }

    public void onResume() {
        for (LifecycleListener l : snapshot()) l.onResume();
    }

    public void onPause() {
        for (LifecycleListener l : snapshot()) l.onPause();
    }

    public void onStop() {
        for (LifecycleListener l : snapshot()) l.onStop();
    }

    public void onRestart() {
        for (LifecycleListener l : snapshot()) l.onRestart();
    }

    public void onDestroy() {
        for (LifecycleListener l : snapshot()) l.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (LifecycleListener l : snapshot()) l.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener l : snapshot()) l.onActivityResult(requestCode, resultCode, data);
    }

    /** The first listener that returns true consumes the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (LifecycleListener l : snapshot()) {
            if (l.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    public void onEvent(EventWrapper event) {
        for (LifecycleListener l : snapshot()) l.onEvent(event);
    }
}
