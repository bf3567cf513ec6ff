package com.sollelix.android.arouter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The auto calls' media, for the other modules (ARouter path "/msg/autochat_provider"): fetched once the user is
 * logged in.
 */
public interface IAutoChat extends IProvider {
    void initAutoCallResources();
}
