// Stand-in for the Facebook SDK's AccessToken: a plain (token, user id) value; the current token is kept in memory only.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** Stand-in addition: the token of the last successful login, or null after logOut. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Stand-in addition: set by CallbackManager on login success, cleared by LoginManager.logOut(). */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
