package com.sollelix.android.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.ViewStub;

import androidx.databinding.ViewDataBinding;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.base.ErrorEntity;

/**
 * A piece of a screen's logic bound to the screen's binding. Made with an activity, it joins that activity's
 * lifecycle: it receives results, EventBus events (onEvent, which hands them to onEventReceived) and destroy.
 */
public abstract class BaseDelegate<B extends ViewDataBinding> implements LifecycleListener {
    /** Events of a video call screen: its call stopped connecting; the user needs a top-up to go on. */
    public static final int VIDEO_STOP_CONNECTING = 8204;
    public static final int VIDEO_SHOW_RECHARGE_VIEW = 8205;
    public B binding;
    private BaseActivity activity;

    protected BaseDelegate() {
    }

    protected BaseDelegate(BaseActivity activity) {
        this.activity = activity;
        activity.addLifecycleListener(this);
    }

    public void bindView(B binding) {
        this.binding = binding;
    }

    /** A part of the screen kept in a ViewStub: the delegate decides whether to inflate it (and then binds it). */
    public void inflateHostHead(ViewStub stub) {
    }

    public boolean isActive() {
        return activity != null && activity.isCreated() && !activity.isFinishing();
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public String getString(int resId) {
        return activity.getStringRes(resId);
    }

    public void showLoading(String message) {
        activity.showProgress(message);
    }

    public void hideLoading() {
        activity.dismissProgress();
    }

    public void showToast(String message) {
        activity.showToast(message);
    }

    /** Toasts the server's message, or the given one when the server gave none. */
    public void showError(ErrorEntity error, String message) {
        activity.showResponseToast(error, message);
    }

    protected void log(String message) {
        Logger.log(getClass().getSimpleName(), message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onEvent(EventWrapper event) {
        onEventReceived(event);
    }

    public void onEventReceived(EventWrapper event) {
    }
}
