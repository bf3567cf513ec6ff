package com.sollelix.android.websocket.chat.entity;

import com.sollelix.android.protocols.base.BaseProtocol;

import org.json.JSONObject;

/**
 * A push of the chat server telling of a balance too low to go on with a call.
 */
public class NotifyBillsLackMessage {
    public static NotifyBillsLackMessage fromJson(JSONObject json) {
        return BaseProtocol.parseBody(String.valueOf(json), NotifyBillsLackMessage.class);
    }
}
