package com.sollelix.android.websocket.chat.entity;

import com.sollelix.android.protocols.base.BaseProtocol;

import org.json.JSONObject;

/**
 * A push of the chat server telling of the start of a call's billed time.
 */
public class NotifyCallRealStartMessage {
    public MsgData msg_data;

    public static class MsgData {
        public String channel_id;
    }

    public static NotifyCallRealStartMessage fromJson(JSONObject json) {
        return BaseProtocol.parseBody(String.valueOf(json), NotifyCallRealStartMessage.class);
    }
}
