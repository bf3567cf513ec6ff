package com.sollelix.android.websocket.chat.entity;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

import org.json.JSONObject;

/**
 * A chat message pushed by the chat server: {cmd, msg_data}.
 */
public class NotifyChatMessage {
    public MessageContent msg_data;

    /** The push as a message, or null when it carries no message. */
    public static NotifyChatMessage fromJson(JSONObject json) {
        NotifyChatMessage message = BaseProtocol.parseBody(String.valueOf(json), NotifyChatMessage.class);
        return message == null || message.msg_data == null ? null : message;
    }

    /** One message: its id, type (1 text, 2 image, 4 video, 5/6 voice/video call, 8/9 gift), content and users. */
    public static class MessageContent {
        public String msg_id;
        public int msg_type;
        public String content;
        public String extra;
        public long send_time;
        public ChatUserEntity from_user;
        public ChatUserEntity to_user;
    }
}
