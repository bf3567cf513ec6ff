/*
 * Listeners register and unregister by add and remove, and dispatchKeyDown walks a copy of the
 * list from its end, so a listener added later can consume a key before an earlier one sees it.
 */
package com.sollelix.android.delegate;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers key presses to the added listeners (the newest first); the first that handles one consumes it.
 */
public final class KeyEventDispatcher {
    private final List<KeyListener> listeners = new ArrayList<>();

    public void addListener(KeyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(KeyListener listener) {
        listeners.remove(listener);
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Iterating a copy lets a listener add or remove listeners while handling a key without
        // disturbing this loop.
        List<KeyListener> snapshot = new ArrayList<>(listeners);
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            if (snapshot.get(i).handleKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    public interface KeyListener {
        boolean handleKeyDown(int keyCode, KeyEvent event);
    }
}
