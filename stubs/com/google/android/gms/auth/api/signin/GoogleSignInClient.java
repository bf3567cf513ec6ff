// Stand-in for Google Sign-In's GoogleSignInClient: hands out the stand-in sign-in intent (there is no Google account UI).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * An intent with action "com.google.android.gms.auth.SIGN_IN_STAND_IN" carrying the requested server
     * client id in the String extra "com.google.android.gms.auth.SERVER_CLIENT_ID". Whoever drives the stand-in answers it with
     * {@link GoogleSignIn#resultFor} or {@link GoogleSignIn#errorResult}.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        return intent;
    }
}
