/*
 * Bundles six strings about a third-party account. They are fixed at construction and read
 * directly by code in this package, since neither the class nor its fields are public.
 */
package com.module.user.login;

/**
 * The last third-party account that signed in, with its platform.
 */
final class ThirdPartyUser {
    final String platform;
    final String uid;
    final String name;
    final String email;
    final String token;
    final String extra;

    ThirdPartyUser(String platform, String uid, String name, String email, String token, String extra) {
        this.platform = platform;
        this.uid = uid;
        this.name = name;
        this.email = email;
        this.token = token;
        this.extra = extra;
    }
}
