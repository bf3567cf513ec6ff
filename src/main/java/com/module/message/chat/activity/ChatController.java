package com.module.message.chat.activity;

import com.sollelix.android.database.entity.CMessage;

import java.util.List;

/** The chat's logic behind ChatActivity: the peer, the history, sending and the messages that come in. */
public interface ChatController {
    void loadConversation();

    void loadHistory();

    /** Sends a message: content (text, or a file's path for an image/video, or a gift's name), the gift's icon, the
     * gift's id or the video's length in seconds, and the type (1 text, 2 image, 4 video, 8 gift, 9 virtual gift). */
    void sendMessage(String content, String icon, int number, int type);

    void deleteMessage(String uuid);

    void setConversationId(int conversationId);

    /** Handles a pending action (5 voice call, 6 video call) at once; false when it needs startPendingAction. */
    boolean handlePendingAction(int action);

    void startPendingAction(int action, PendingActionCallback callback);

    void pause();

    void release();

    /** Messages that came in (or were confirmed): those of this chat are shown. */
    void handleMessages(List<CMessage> messages);

    void syncMessages(List<CMessage> messages);
}
