package com.sollelix.android.websocket.chat.entity;

import com.sollelix.android.protocols.base.BaseProtocol;

import org.json.JSONObject;

/**
 * A push of the chat server telling of the peer's answer to a call invite.
 */
public class NotifyConfirmInviteMessage {
    public MsgData msg_data;

    public static class MsgData {
        /** "agree", "refuse" or "timeout" (no answer). */
        public String confirm_status;
    }

    public static NotifyConfirmInviteMessage fromJson(JSONObject json) {
        return BaseProtocol.parseBody(String.valueOf(json), NotifyConfirmInviteMessage.class);
    }
}
