// Stand-in for Google Sign-In's GoogleSignIn entry point: no Google account UI; the sign-in result intent is built by a test (resultFor/errorResult) and decoded here.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Action of the intent returned by {@link GoogleSignInClient#getSignInIntent()}. */
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN_STAND_IN";
    /** Extra (String) on the sign-in intent: the server client id given to requestServerAuthCode. */
    static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.SERVER_CLIENT_ID";
    /** Status code reported when the sign-in was cancelled (no result data). */
    static final int STATUS_CANCELLED = 12501;

    static final String EXTRA_ID = "stand_in.google.id";
    static final String EXTRA_DISPLAY_NAME = "stand_in.google.displayName";
    static final String EXTRA_EMAIL = "stand_in.google.email";
    static final String EXTRA_SERVER_AUTH_CODE = "stand_in.google.serverAuthCode";
    static final String EXTRA_STATUS = "stand_in.google.status";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options == null ? GoogleSignInOptions.DEFAULT_SIGN_IN : options);
    }

    /**
     * Test helper: the result data the host activity should receive (with RESULT_OK) for a successful
     * sign-in of a local test identity. The server auth code is "auth-" + id; there is no photo.
     */
    public static Intent resultFor(String id, String displayName, String email) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ID, id);
        data.putExtra(EXTRA_DISPLAY_NAME, displayName);
        data.putExtra(EXTRA_EMAIL, email);
        data.putExtra(EXTRA_SERVER_AUTH_CODE, "auth-" + id);
        return data;
    }

    /**
     * Test helper: result data for a failed sign-in; {@link #getSignedInAccountFromIntent} turns it into
     * an ApiException with {@code statusCode}.
     */
    public static Intent errorResult(int statusCode) {
        Intent data = new Intent();
        data.putExtra(EXTRA_STATUS, statusCode);
        return data;
    }

    /**
     * Decodes result data: null data or no account extras → failed task (ApiException 12501, cancelled);
     * an {@link #errorResult} → failed task with that status; a {@link #resultFor} → successful task.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            return Task.forException(new ApiException(STATUS_CANCELLED, "sign-in cancelled"));
        }
        if (extras.containsKey(EXTRA_STATUS)) {
            int status = extras.getInt(EXTRA_STATUS);
            return Task.forException(new ApiException(status, "sign-in failed"));
        }
        String id = extras.getString(EXTRA_ID);
        if (id == null) {
            return Task.forException(new ApiException(STATUS_CANCELLED, "sign-in cancelled"));
        }
        return Task.forResult(new GoogleSignInAccount(id,
                extras.getString(EXTRA_SERVER_AUTH_CODE),
                extras.getString(EXTRA_DISPLAY_NAME),
                extras.getString(EXTRA_EMAIL),
                null));
    }
}
