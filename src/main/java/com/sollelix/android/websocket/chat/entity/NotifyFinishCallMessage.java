package com.sollelix.android.websocket.chat.entity;

import com.sollelix.android.protocols.base.BaseProtocol;

import org.json.JSONObject;

/**
 * A push of the chat server telling of the end of a call.
 */
public class NotifyFinishCallMessage {
    public static NotifyFinishCallMessage fromJson(JSONObject json) {
        return BaseProtocol.parseBody(String.valueOf(json), NotifyFinishCallMessage.class);
    }
}
