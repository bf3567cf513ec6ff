package com.sollelix.android.websocket.chat.entity;

import com.sollelix.android.protocols.base.BaseProtocol;

import org.json.JSONObject;

/**
 * A push of the chat server telling of a new-VIP task.
 */
public class NotifyTaskMessage {
    public static NotifyTaskMessage fromJson(JSONObject json) {
        return BaseProtocol.parseBody(String.valueOf(json), NotifyTaskMessage.class);
    }
}
