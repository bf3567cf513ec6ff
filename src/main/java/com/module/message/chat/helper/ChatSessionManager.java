package com.module.message.chat.helper;

/**
 * The conversation (the other user's id) open on screen, -1 when none: its incoming messages are read at once.
 */
public final class ChatSessionManager {
    private static final ChatSessionManager INSTANCE = new ChatSessionManager();
    private volatile int conversationId = -1;

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
