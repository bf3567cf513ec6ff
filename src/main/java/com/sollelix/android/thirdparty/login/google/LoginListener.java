package com.sollelix.android.thirdparty.login.google;

import com.module.user.login.facebook.FacebookLoginResult;

/**
 * The outcome of a third-party sign-in (Facebook or Google).
 */
public interface LoginListener {
    void onSuccess(FacebookLoginResult result);

    void onError(int statusCode);

    void onCancel();
}
