package com.module.user.about;

import android.app.Application;

import com.sollelix.android.mvvm.base.BaseViewModel;

/**
 * The view model of the screen; the screen does its work itself.
 */
public class AboutViewModel extends BaseViewModel<Object> {
    public AboutViewModel(Application application) {
        super(application);
    }
}
