package com.sollelix.android.global.chat.manager;

/**
 * The chat side of the app, set up as each activity is created. The chat module is not part of the app yet, so
 * there is nothing to set up.
 */
public final class ChatManager {
    public static void init() {
    }
}
