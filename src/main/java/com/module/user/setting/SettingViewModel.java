package com.module.user.setting;

import android.app.Application;

import com.sollelix.android.mvvm.base.BaseViewModel;

/**
 * The view model of the screen; the screen does its work itself.
 */
public class SettingViewModel extends BaseViewModel<Object> {
    public SettingViewModel(Application application) {
        super(application);
    }
}
