// Stand-in for the Facebook SDK's CallbackManager: decodes the stand-in login screen's result intent and reports it to the registered FacebookCallback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import com.facebook.login.LoginResult;
import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {
    /** Request code used by LoginManager.logInWithReadPermissions for startActivityForResult. */
    public static final int REQUEST_CODE = 64206;

    /** Result extra (String): the logged-in user id. Build result intents with LoginManager.resultFor. */
    public static final String EXTRA_USER_ID = "user_id";
    /** Result extra (String): the access token. */
    public static final String EXTRA_TOKEN = "token";
    /** Result extra (String): an error message; LoginManager.errorResult sets it. */
    public static final String EXTRA_ERROR = "error";

    private final Map<Integer, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    private CallbackManager() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Stand-in addition: used by LoginManager.registerCallback to store its callback under a request code. */
    public synchronized void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * Returns false for request codes without a registered callback. Otherwise: RESULT_CANCELED → onCancel;
     * RESULT_OK with an "error" extra → onError; RESULT_OK with "user_id" and "token" extras → onSuccess
     * (and the token becomes current); anything else → onError. Returns true when a callback was called.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK) {
            callback.onError(new FacebookException("unexpected login result code " + resultCode));
        } else if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (userId != null && token != null) {
            AccessToken accessToken = new AccessToken(token, userId);
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onError(new FacebookException("login result has no user id/token"));
        }
        return true;
    }
}
