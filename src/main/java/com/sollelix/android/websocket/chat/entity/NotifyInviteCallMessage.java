package com.sollelix.android.websocket.chat.entity;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.entity.PushCallInfoEntity;

import org.json.JSONObject;

/**
 * A push of the chat server telling of an invite to a call.
 */
public class NotifyInviteCallMessage {
    /** The call offered, as a call push offers it. */
    public PushCallInfoEntity msg_data;

    public static NotifyInviteCallMessage fromJson(JSONObject json) {
        return BaseProtocol.parseBody(String.valueOf(json), NotifyInviteCallMessage.class);
    }
}
