package com.sollelix.android.delegate.view;

/**
 * The view side of a presenter P: it is told when its data changes.
 */
public interface BaseView<P> {
    void onUpdate(Object data);
}
