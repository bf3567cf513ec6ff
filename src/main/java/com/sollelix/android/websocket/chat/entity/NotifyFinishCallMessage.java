package com.sollelix.android.websocket.chat.entity;

import com.sollelix.android.protocols.base.BaseProtocol;

import org.json.JSONObject;

/**
 * A push of the chat server telling of the end of a call.
 */
public class NotifyFinishCallMessage {
    public MsgData msg_data;

    public static class MsgData {
        public FinishSceneInfo finish_scene_info;
    }

    /** Why the call ended: 0 hung up, 11 busy, 12 balance used up, 13 the other side offline, 14 by the service. */
    public static class FinishSceneInfo {
        public int code;
    }

    public static NotifyFinishCallMessage fromJson(JSONObject json) {
        return BaseProtocol.parseBody(String.valueOf(json), NotifyFinishCallMessage.class);
    }
}
