// Temporary stand-in for the app's own chat screen (src/main/java/.../ChatActivity.java, still staged: it joins the
// build with the chat issue, which deletes this file). It keeps only what the call screens call: start.
package com.module.message.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ChatActivity extends Activity {
    public static void start(Context fromContext, int toUserId) {
        fromContext.startActivity(new Intent(fromContext, ChatActivity.class).putExtra("conversationIdentify", toUserId));
    }
}
