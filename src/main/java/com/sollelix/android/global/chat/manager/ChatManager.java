package com.sollelix.android.global.chat.manager;

import com.sollelix.android.chat.notify.PrivateChatSocketManager;

/**
 * The chat side of the app, set up as each activity is created: a logged-in user gets (or keeps) the chat connection.
 */
public final class ChatManager {
    public static void init() {
        PrivateChatSocketManager.INSTANCE.checkConnection();
    }
}
