package com.sollelix.android.websocket;

import org.json.JSONObject;

/**
 * The answer to one chat-socket request: {rst (0 = done), err_msg, msg_data}. Called once, on the main thread.
 */
public abstract class MessageCallback {
    public abstract void onResponse(JSONObject response);
}
