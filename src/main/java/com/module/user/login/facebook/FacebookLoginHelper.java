/*
 * Wraps Facebook SDK login for an activity. The constructor queues initRunnable with
 * FacebookSdkInitializer; once it runs on the main thread, it creates the CallbackManager and
 * registers the login callback and a share dialog. login clears any session and requests
 * public_profile. Results come back only when onActivityResult feeds the CallbackManager, and
 * loginCallback is built with this helper.
 */
package com.module.user.login.facebook;

import android.app.Activity;
import android.content.Intent;

import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.thirdparty.login.google.LoginListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class FacebookLoginHelper {

    private boolean loginInProgress = false;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private MessageHandler handler = new MessageHandler();

    /**
     * Package-private and replaced on each login call before the SDK request is made.
     */
    LoginListener loginListener;
    String pendingUserId = null;

    public FacebookLoginHelper(Activity activity) {
        this.activity = activity;
        // Field initializers, including initRunnable below, run before this body, so the runnable
        // is non-null here; as a field it stays reachable for the weak queue entry.
        FacebookSdkInitializer.runWhenReady(AppContextHolder.getContext(), new WeakReference<Runnable>(initRunnable));
    }

    private Activity activity;


    // Callbacks are created on the main thread; otherwise re-posted to the handler
    private final Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
                // Queued callbacks may run on the SDK init thread; off the main thread, any
                // earlier pending post of this runnable is removed before it is posted again.
                if (DimensionUtil.isMainThread()) {

                    createCallbacks();
                }else{
                    handler.remove(this);
                    handler.post(this);
                }

        }
    };


    private FacebookCallback<LoginResult> loginCallback = new LoginResultCallback(this);


    public final void login(LoginListener loginListener) {
        // Before SDK init completes, login returns without touching the listener, so the view gets
        // no callback.
        if (!FacebookSdk.isInitialized()) {
            return;
        }
        this.loginListener = loginListener;
        // Clears any current session before each new read-permission request.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is null until createCallbacks has run, so results arriving earlier are
        // ignored; SDK exceptions are caught and printed.
        if (this.callbackManager != null) {
            try {
                this.callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Logger.info("Fackbook share success");
            String postId;
            if (result.getPostId() != null) {
                postId = result.getPostId();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            Logger.info("Facebook share error:" + String.valueOf(error.getMessage()));
        }
    };

    private void createCallbacks() {
        try {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The share dialog is created only for a live activity, using the same CallbackManager as
        // login.
        if (activity != null && !activity.isFinishing()) {
            shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, shareCallback);
        }
    }
}
