package com.sollelix.android.arouter.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Starts the app again from its launcher, as after a logout.
 */
public interface IRestartAppService extends IProvider {
    void restart(Activity activity);
}
