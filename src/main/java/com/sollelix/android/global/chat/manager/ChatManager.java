package com.sollelix.android.global.chat.manager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.arouter.provider.IPushCallService;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;

/**
 * The chat side of the app, set up as each activity is created: a logged-in user gets (or keeps) the chat connection,
 * and its incoming calls ring.
 */
public final class ChatManager {
    public static void init() {
        PrivateChatSocketManager.INSTANCE.checkConnection();
        // the push-call service: it rings for the call invites the connection brings
        ARouter.getInstance().navigation(IPushCallService.class);
    }
}
