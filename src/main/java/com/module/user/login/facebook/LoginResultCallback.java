/*
 * Turns the three Facebook SDK outcomes into calls on the helper's loginListener. If no listener
 * is set, each outcome is dropped.
 */
package com.module.user.login.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Hands the Facebook login outcome to the helper's listener: the access token's user id and token on success.
 */
final class LoginResultCallback implements FacebookCallback<LoginResult> {
    private final FacebookLoginHelper helper;

    LoginResultCallback(FacebookLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        FacebookLoginResult result = new FacebookLoginResult();
        // Only userId and token are filled; name, email and extra stay null.
        result.userId = loginResult.getAccessToken().getUserId();
        result.token = loginResult.getAccessToken().getToken();
        if (helper.loginListener != null) {
            helper.loginListener.onSuccess(result);
        }
    }

    @Override
    public void onCancel() {
        if (helper.loginListener != null) {
            helper.loginListener.onCancel();
        }
    }

    @Override
    public void onError(FacebookException error) {
        if (helper.loginListener != null) {
            // The exception itself is not passed on; the listener receives only the code -1.
            helper.loginListener.onError(-1);
        }
    }
}
