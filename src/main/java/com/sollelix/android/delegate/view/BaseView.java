package com.sollelix.android.delegate.view;

/**
 * The view side of a presenter P: the presenter hands itself over, and the view is told when its data changes.
 */
public interface BaseView<P> {
    default void attachPresenter(Object presenter) {
    }

    default void onUpdate(Object data) {
    }
}
