// Stand-in for the Facebook SDK's LoginManager: starts a stand-in login screen intent (no Facebook UI or network); results come back through CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    /** Action of the intent started by logInWithReadPermissions. */
    private static final String ACTION_LOGIN = "com.facebook.LOGIN_STAND_IN";
    /** String-array-list extra on that intent: the requested read permissions. */
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to clear: the stand-in keeps no session. */
    public void logOut() {
    }

    /**
     * Starts the stand-in login screen: {@code activity.startActivityForResult(intent, CallbackManager.REQUEST_CODE)}
     * with action "com.facebook.LOGIN_STAND_IN" and the permissions in the "permissions" extra.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<>() : new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManager.REQUEST_CODE);
    }

    /** Stores the callback in the CallbackManager under CallbackManager.REQUEST_CODE. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.REQUEST_CODE, callback);
    }

    /**
     * Test helper: result data (deliver with RESULT_OK) for a successful login of a local test identity;
     * CallbackManager.onActivityResult turns it into onSuccess with this user id and token.
     */
    public static Intent resultFor(String userId, String token) {
        Intent data = new Intent();
        data.putExtra(CallbackManager.EXTRA_USER_ID, userId);
        data.putExtra(CallbackManager.EXTRA_TOKEN, token);
        return data;
    }

    /**
     * Test helper: result data (deliver with RESULT_OK) for a failed login;
     * CallbackManager.onActivityResult turns it into onError(new FacebookException(message)).
     */
    public static Intent errorResult(String message) {
        Intent data = new Intent();
        data.putExtra(CallbackManager.EXTRA_ERROR, message);
        return data;
    }
}
