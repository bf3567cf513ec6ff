// Stand-in for Google Sign-In's GoogleSignInAccount: a plain value holding a local test identity.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String serverAuthCode;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String serverAuthCode, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.serverAuthCode = serverAuthCode;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the email whatever options were set; Google Sign-In gives null unless email was
     * requested.
     */
    public String getEmail() {
        return email;
    }

    /** Always null for stand-in identities. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
