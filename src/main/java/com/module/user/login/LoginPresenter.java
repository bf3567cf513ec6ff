/*
 * Drives login for the view through an AccountApi model. Facebook and Google helpers exist only
 * when third-party login is enabled. Each third-party success records a ThirdPartyUser and calls
 * submitThirdPartyLogin, which posts success to the view and sends the credentials to AccountApi.
 * Errors and cancels are posted to the main looper before reaching the view. The host activity
 * must forward onActivityResult here so the SDK helpers receive their results.
 */
package com.module.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.GuestInfoStore;
import com.sollelix.android.login.google.GoogleLoginHelper;
import com.sollelix.android.thirdparty.login.google.LoginListener;
import com.module.user.login.facebook.FacebookLoginHelper;
import com.module.user.login.facebook.FacebookLoginResult;

public class LoginPresenter extends BaseDelegate implements LoginContract.Presenter {
    private final String tag = LoginPresenter.class.getSimpleName();
    /**
     * Bound to the main looper so view callbacks from SDK listener threads run on the UI thread.
     */
    private MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper());
    private final LoginContract.View view;

    protected AccountApi loginModel;

    private ThirdPartyUser thirdPartyUser;

    private FacebookLoginHelper facebookLogin;
    private GoogleLoginHelper googleLogin;


    private Activity activity;

    public LoginPresenter(Activity activity, LoginContract.View view) {
        this.activity = activity;
        this.view = view;

        loginModel = new AccountApi();

        // When disabled, both helpers stay null and loginWithFacebook, loginWithGoogle and
        // onActivityResult do nothing.
        if (!UserManager.thirdPartyDisabled) {
            facebookLogin = new FacebookLoginHelper(activity);
            googleLogin = new GoogleLoginHelper(activity);
        }
    }


    @Override
    public void loginWithFacebook() {
        if (facebookLogin == null) {
            return;
        }
        facebookLogin.login(new LoginListener() {

            @Override
            public void onSuccess(FacebookLoginResult result) {
                Logger.debug(tag + ":" + result.toString());
                // The platform string "facebook" becomes the first argument to AccountApi.login.
                thirdPartyUser = new ThirdPartyUser("facebook", result.userId, result.name, result.email, result.token, result.extra);
                submitThirdPartyLogin("facebook", result.userId, result.name, result.email, result.token, result.extra);

            }

            @Override
            public void onError(int statusCode) {
                Logger.debug(tag + " statusCode:"+statusCode);
                // The view is reached through a posted reportError rather than called directly
                // from the listener.
                mainHandler.post(this::reportError);

            }

            private void reportError(){
                view.onLoginError();
            }

            /**
             * Called when the login operation has been cancelled by the user
             */
            @Override
            public void onCancel() {
                Logger.debug(tag + " onCancel()");
                mainHandler.post(view::onLoginCancel);
            }
        });
    }

    @Override
    public void loginWithGoogle() {
        if (googleLogin != null) {
            googleLogin.signIn(new LoginListener() {

                @Override
                public void onSuccess(FacebookLoginResult result) {
                    Logger.debug(tag + ":" + result.toString());
                    // Google results share the FacebookLoginResult type through the common
                    // LoginListener interface; only the platform tag differs.
                    thirdPartyUser = new ThirdPartyUser("google", result.userId, result.name, result.email, result.token, result.extra);
                    submitThirdPartyLogin("google", result.userId, result.name, result.email, result.token, result.extra);
                }

                @Override
                public void onError(int statusCode) {
                    Logger.debug(tag + " statusCode:"+statusCode);
                    mainHandler.post(this::reportError);
                    // Status 12500 alone adds a toast asking the user to update Google Play
                    // services; the error itself is still posted first.
                    if (statusCode == 12500) {
                        ToastUtils.show(activity, "Please upgrade Google Play services to the latest version and restart system");
                    }
                }

                private void reportError(){
                    view.onLoginError();
                }
                /**
                 * Called when the login operation has been cancelled by the user
                 */
                @Override
                public void onCancel() {
                    Logger.debug(tag + " onCancel()");
                    mainHandler.post(view::onLoginCancel);
                }
            });

        }
    }

    /**
     * Logs in as the guest this install got at startup; the outcome comes as a login event.
     */
    @Override
    public void loginAsGuest() {
        // The platform tag is "user_guest_login", the stored guest id is the uid, and the other
        // five fields are empty strings.
        loginModel.login("user_guest_login", GuestInfoStore.getInstance().getGuestId(), "", "", "", "", "");
    }

    /**
     * onLoginSuccess is posted before AccountApi.login is called, and the last login argument is
     * always "".
     */
    public final void submitThirdPartyLogin(String platform, String uid, String username, String email, String token, String data) {
        mainHandler.post(view::onLoginSuccess);
        loginModel.login(platform, uid, username, email, token, data, "");
    }


    @Override
    public void cancelLogin() {
        // Cancellation is delegated entirely to AccountApi.
        loginModel.cancel();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to each helper that exists; neither call depends on the other.
        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (googleLogin != null) {
            googleLogin.onActivityResult(requestCode, resultCode, data);
        }

    }
}
