/*
 * Drives push handling end to end through the Firebase messaging service: token upload after login
 * and on refresh, and notifications built from incoming messages. When a notification is tapped,
 * its saved content intent starts the splash screen, which routes by the payload's url. The routes
 * tested are the launcher (for an unknown scheme or no url), the chat screen and the ringing call
 * screen. Each test first resets the static token and the app-started flag, so it behaves like a
 * fresh process. Tests that need a user log in as a guest first, and read which screen opened next
 * from the application's started intents.
 */
package com.sollelix.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import androidx.databinding.DataBindingUtil;

import com.module.message.databinding.ModuleMessageVideoConnectingLayoutBinding;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.module.message.chat.activity.ChatActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.common.helper.state.AppStateHelper;
import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

public class PushTest extends AppTestCase {

    /** A new app process: no push token fetched yet, the main page not opened. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // The token is a static field on the service, so the previous test's value would otherwise
        // survive and could make the upload after login never happen.
        java.lang.reflect.Field token = FCMPushService.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(null, null);
        // Marks the main page as not yet opened, as on a new process; the splash reached by a tap
        // depends on this state.
        AppStateHelper.getInstance().setAppStarted(false);
    }

    @Test
    public void afterLoginTheDeviceTokenReachesTheServerAndARefreshedOneToo() {
        loginAsGuest();
        int userId = UserManager.getUserId();
        // This is the same token the service obtains, so the wait ends only when the backend
        // stores exactly that value for this user.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult(RuntimeException.class).getToken();
        idleUntil(() -> token.equals(backend.pushToken(userId)));

        // A refresh delivered to a fresh service instance must be uploaded again under the same
        // user id.
        Robolectric.setupService(FCMPushService.class).onNewToken("fcm-refreshed");
        idleUntil(() -> "fcm-refreshed".equals(backend.pushToken(userId)));
    }

    /** A push arrives and its notification is tapped: the launcher starts with the notification's intent. */
    private SplashActivity tapPush(String messageId, String payload) {
        // The data carries msg_id as "im-" plus the message id (for example "im-m-1"), and the
        // notification title is "Lena". The click receipt and the title check below rely on these
        // values.
        Robolectric.setupService(FCMPushService.class).onMessageReceived(new RemoteMessage(messageId,
                Map.of("msg_id", "im-" + messageId, "payload", payload),
                new RemoteMessage.Notification("Lena", null, "Are you there?")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Takes the most recent notification, since earlier tests or pushes in the same test may
        // have left others shown.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("Lena", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The pending intent's saved intent is what the system would fire on a tap; starting the
        // splash with it reproduces the tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        return track(Robolectric.buildActivity(SplashActivity.class, tap).setup()).get();
    }

    @Test
    public void tappedPushWithAnUnknownSchemeOrNoUrlOpensTheLauncherAndSendsAClickReceipt() {
        SplashActivity splash = tapPush("m-1", "{\"url\":\"market://details?id=x\",\"from\":\"fcm\"}");

        // A market: url has no in-app route, so the splash finishes and restarts the launcher, and
        // the payload extra is not passed along.
        assertTrue(splash.isFinishing());
        Intent opened = nextStarted();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra("payload"));
        List<RemoteMessage> sent = FirebaseMessaging.getInstance().sentMessages();
        RemoteMessage receipt = sent.get(sent.size() - 1);
        assertEquals("m-1", receipt.getMessageId());
        // The receipt reuses the push's message id and sends back its msg_id with msg_type
        // "click", for example "im-m-1".
        assertEquals(Map.of("msg_id", "im-m-1", "msg_type", "click"), receipt.getData());

        // A payload without any url takes the same launcher path.
        assertTrue(tapPush("m-4", "{\"from\":\"fcm\"}").isFinishing()); // no url: the launcher too
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappedChatPushOpensTheChatWithItsUser() {
        loginAsGuest();
        nextStarted(); // the new user's profile screen
        int user = UserManager.getUserId();
        backend.chat.sendMessage(20001, user, "see you");
        // The wait ensures the sender is stored locally before the tap, so the chat screen can
        // show that user.
        idleUntil(() -> DatabaseManager.getInstance().getUser(user, 20001) != null);

        tapPush("m-2", "{\"url\":\"activity://com.module.message.chat\",\"action\":\"android.intent.action.VIEW\","
                + "\"extra\":{\"user_id\":20001},\"from\":\"fcm\"}");
        Intent opened = nextStarted();
        // The chat route yields an intent resolved through the package manager, so the test
        // resolves it to find the target. It then sets the class name explicitly before building
        // the activity.
        assertEquals(ChatActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        ChatActivity chat = track(Robolectric.buildActivity(ChatActivity.class,
                opened.setClassName(app, ChatActivity.class.getName())).setup()).get();
        assertEquals("Lena", ((TextView) chat.findViewById(com.module.message.R.id.title_text)).getText().toString());
    }

    @Test
    public void tappedCallPushesOpenRingingScreensTheNewestOfWhichAVoiceCallCloses() {
        loginAsGuest();
        nextStarted(); // the new user's profile screen
        JsonObject call = backend.calls.callUser(502, UserManager.getUserId(), 6, false);

        tapPush("m-3", "{\"url\":\"activity://com.module.message.call\",\"extra\":{\"call_info\":" + call + "},\"from\":\"fcm\"}");
        Intent opened = nextStarted();
        assertEquals(VideoChatActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<VideoChatActivity> first = track(Robolectric.buildActivity(VideoChatActivity.class, opened).setup());
        ModuleMessageVideoConnectingLayoutBinding panels = DataBindingUtil.getBinding(
                first.get().findViewById(com.module.message.R.id.connecting_layout));
        // The caller panel is visible only while the incoming call rings.
        assertTrue(panels.callerLayout.isShown()); // it rings: the user is called
        assertEquals("Luna", panels.callerName.getText().toString());

        // a second call's screen opens before the first is gone: it stays the one that a voice call closes
        JsonObject second = backend.calls.callUser(503, UserManager.getUserId(), 6, false);
        tapPush("m-5", "{\"url\":\"activity://com.module.message.call\",\"extra\":{\"call_info\":" + second + "},\"from\":\"fcm\"}");
        VideoChatActivity newer = track(Robolectric.buildActivity(VideoChatActivity.class, nextStarted()).setup()).get();
        // Destroying the older call screen after the newer one has opened must leave the newer one
        // as current. The test shows this because finishCurrent then finishes the newer screen,
        // not the already-gone first one.
        first.pause().stop().destroy();
        VideoChatActivity.finishCurrent();
        assertTrue(newer.isFinishing());
    }
}
