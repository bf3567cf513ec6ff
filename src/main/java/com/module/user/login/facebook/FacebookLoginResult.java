package com.module.user.login.facebook;

/**
 * What a third-party sign-in gives: the account's id at that platform, its name and e-mail, the token the server
 * checks, and extra data (the photo url).
 */
public class FacebookLoginResult {
    public String userId;
    public String name;
    public String email;
    public String token;
    public String extra;

    @Override
    public String toString() {
        return "FacebookLoginResult{userId=" + userId + ", name=" + name + ", email=" + email + "}";
    }
}
