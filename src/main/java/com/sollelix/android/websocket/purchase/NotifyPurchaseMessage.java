package com.sollelix.android.websocket.purchase;

import com.sollelix.android.protocols.base.BaseProtocol;

import org.json.JSONObject;

/**
 * A push of the chat server telling of a completed purchase: {cmd, msg_data: {msg_id, amount}}.
 */
public class NotifyPurchaseMessage {
    public PurchaseContent msg_data;

    public static NotifyPurchaseMessage fromJson(JSONObject json) {
        return BaseProtocol.parseBody(String.valueOf(json), NotifyPurchaseMessage.class);
    }

    public static class PurchaseContent {
        public String msg_id;
        public double amount;
    }
}
