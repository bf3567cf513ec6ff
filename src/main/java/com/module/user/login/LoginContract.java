/*
 * Pairs a login view, told of error, success or cancel, with a presenter that starts Facebook,
 * Google or guest login, cancels, and takes activity results.
 */
package com.module.user.login;

import android.content.Intent;

import com.sollelix.android.delegate.view.BaseView;

public final class LoginContract {

    public interface View extends BaseView<Presenter> {

        void onLoginError();

        void onLoginSuccess();

        void onLoginCancel();
    }

    public interface Presenter {

        void loginWithFacebook();

        void loginWithGoogle();

        void loginAsGuest();

        void cancelLogin();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
