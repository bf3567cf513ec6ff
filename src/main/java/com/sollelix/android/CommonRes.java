package com.sollelix.android;

/**
 * The common resources under the holder's name the call screens use (R under another name).
 */
public final class CommonRes {
    public static final class anim {
        public static final int activity_enter = R.anim.activity_enter;
        public static final int activity_exit = R.anim.activity_exit;
    }
}
