package com.sollelix.android.global.chat;

import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import com.sollelix.android.eventbus.EventWrapper;

import java.util.List;
import java.util.UUID;

/**
 * Chat messages of the signed-in user: a new outgoing one (a call's record in the chat), a call record's status
 * (kept in its extra, announced to the open chat as event 8213), and lookups by uuid in a list.
 */
public final class ChatMessageFactory {
    private ChatMessageFactory() {
    }

    /** A new message of this type to the user, kept in the local store. */
    public static CMessage create(CUser user, int type) {
        CMessage message = new CMessage(UUID.randomUUID().toString(), user.getUserId(), true, type, null, null,
                System.currentTimeMillis());
        DatabaseManager.getInstance().saveMessages(UserManager.getUserId(), List.of(message));
        return message;
    }

    /** Sets the status of the stored call message msgId (e.g. 6 connected, 4 ended) and announces it. */
    public static void sendStatus(String msgId, int status) {
        CMessage old = DatabaseManager.getInstance().getMessage(UserManager.getUserId(), msgId);
        if (old == null) {
            return;
        }
        CMessage message = new CMessage(old.getUuid(), old.getUserId(), old.isSend(), old.getType(), old.getContent(),
                String.valueOf(status), old.getTime());
        DatabaseManager.getInstance().saveMessages(UserManager.getUserId(), List.of(message));
        EventBus.getDefault().post(new EventWrapper<>(8213, message));
    }

    public static int indexOf(List<CMessage> messages, String uuid) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    public static CMessage findByUuid(List<CMessage> messages, String uuid) {
        int index = indexOf(messages, uuid);
        return index < 0 ? null : messages.get(index);
    }
}
