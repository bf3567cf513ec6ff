/*
 * Receives Firebase Cloud Messaging events and hands them to PushHandler. registerToken
 * initializes Firebase once and asks for the instance ID asynchronously. The token it returns, or
 * one delivered by onNewToken, passes through saveToken, which notifies PushHandler only when the
 * value changes. Incoming messages are copied into a data map tagged with the Google message ID
 * and sent to the foreground or background handler. sendUpstreamMessage reports events such as
 * clicks back through FCM.
 */
package com.sollelix.android.push;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService2;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class FCMPushService extends FirebaseMessagingService2 {
    /**
     * Cached in memory only; a non-empty value makes registerToken skip the request.
     */
    private static String token;
    private static Map<String, String> extraData = new HashMap<>();
    /**
     * Process-local guard so this class calls initializeApp at most once per process.
     */
    private static boolean firebaseInitialized = false;

    /**
     * 注册token服务
     */
    public static void registerToken() {
        try {
            if (!StringUtils.isEmpty(token)) {
                return;
            }
            if (!firebaseInitialized) {
                FirebaseApp.initializeApp(AppContextHolder.getContext());
                firebaseInitialized = true;
            }
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            task.addOnSuccessListener(FCMPushService::handleTokenResult);
            task.addOnFailureListener(FCMPushService::handleTokenError);
        } catch (Exception e) {
            // Exceptions during setup are only logged; the cached token is unchanged, so a later
            // call tries again.
            Logger.logError("FCMPushService", e);
        }
    }

    private static void handleTokenResult(InstanceIdResult result) {
        saveToken(result.getToken());
    }

    private static void handleTokenError(Exception e) {
        Logger.logError("FCMPushService", e);
        // A failure is saved as "", so if the cached token differed, PushHandler is told the token
        // is now empty.
        saveToken("");
    }

    private static void saveToken(String newToken) {
        if (newToken == null) {
            newToken = "";
        }
        // Example: a first token "abc" after null notifies; the same "abc" again does nothing; a
        // later failure sets "" and notifies once.
        if (!newToken.equals(token)) {
            token = newToken;
            PushHandler.onTokenUpdated(token, "fcm");
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Logger.log("FCMPushService", "new token: " + s);
        saveToken(s);
    }

    @Override
    public void onMessageReceivedFront(RemoteMessage message) {
        if (message == null) {
            return;
        }
        String messageId = message.getMessageId();
        Map<String, String> extraData = message.getData();
        // Adds the message ID under "google.message_id", the key EnterPageHelper reads from
        // notification extras.
        extraData.put("google.message_id", messageId);
        PushHandler.onForegroundMessage("fcm", extraData);
    }

    @Override
    public boolean onMessageReceivedBack(RemoteMessage message) {
        super.onMessageReceivedBack(message);
        String messageId = message.getMessageId();
        Map<String, String> data = message.getData();
        data.put("google.message_id", messageId);
        RemoteMessage.Notification fcmNotification = message.getNotification();
        // Title, icon and body are added only for messages that carry a notification part.
        if (fcmNotification != null) {
            data.put("google.notification_title", fcmNotification.getTitle());
            data.put("google.notification_icon", fcmNotification.getIcon());
            data.put("google.notification_body", fcmNotification.getBody());
        }
        PushHandler.onBackgroundMessage(this, "fcm", data);
        // Always reports the message as handled after passing it on.
        return true;
    }

    public static void sendUpstreamMessage(String msgId, String imMsgId, String msgType) {
        if (StringUtils.isNotEmpty("YOUR_FCM_SENDER_ID")) {
            // Addresses the upstream message to the sender ID at fcm.googleapis.com, carrying the
            // app message ID as msg_id and the event type, such as "click", as msg_type.
            FirebaseMessaging.getInstance().send(new RemoteMessage.Builder("YOUR_FCM_SENDER_ID" + "@fcm.googleapis.com")
                    .setMessageId(msgId)
                    .addData("msg_id", imMsgId)
                    .addData("msg_type", msgType)
                    .build());
        }
    }
}
