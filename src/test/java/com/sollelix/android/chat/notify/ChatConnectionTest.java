/*
 * Subscribes the test to the default EventBus for its run and records each EventWrapper posted,
 * then checks the app's chat socket against the chat part of the backend. Logins, acks and syncs
 * are read back from the backend per user id, stored messages straight from the app's message
 * table, and announced messages from events with code 8203. listen must run before each test and
 * stopListening after it, because a subscriber left on the process-wide bus would keep collecting
 * events from later tests.
 */
package com.sollelix.android.chat.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import backend.ChatBackend;

import com.google.gson.JsonObject;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat connection from the app's start: socket login, reconnect, pushes stored and acked, first-login sync. */
public class ChatConnectionTest extends AppTestCase {
    private static final int PEER = 20001;
    private ChatBackend chat;
    /**
     * Copy-on-write so that events posted from other threads can be added while the test iterates
     * the list in its conditions.
     */
    private final List<EventWrapper<?>> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventWrapper<?> event) {
        events.add(event);
    }

    @Before
    public void listen() {
        chat = backend.chat;
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** A new guest from the splash, once the app's chat socket is logged in and has synced. */
    private int loginWithChat() {
        loginAsGuest();
        int user = UserManager.getUserId();
        // Waits for both an alive socket and exactly one sync, so a test starts once the
        // first-login sync is done.
        idleUntil(() -> PrivateChatSocketManager.INSTANCE.isSocketAlive() && chat.syncs(user) == 1);
        return user;
    }

    /** The stored contents of the user's chat with PEER. */
    private List<String> stored(int user) {
        List<String> contents = new ArrayList<>();
        // Rows are filtered by owner, the logged-in user, and by peer; try-with-resources closes
        // the cursor.
        try (Cursor cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT content FROM message WHERE owner_id = ? AND user_id = ?",
                new String[]{String.valueOf(user), String.valueOf(PEER)})) {
            while (cursor.moveToNext()) {
                contents.add(cursor.getString(0));
            }
        }
        return contents;
    }

    @SuppressWarnings("unchecked")
    private List<String> announced() {
        List<String> contents = new ArrayList<>();
        for (EventWrapper<?> event : events) {
            // Only code 8203 is read, and its data is cast to a list of messages, so another
            // payload under that code would fail the cast.
            if (event.getEventCode() == 8203) {
                ((List<CMessage>) event.getData()).forEach(m -> contents.add(m.getContent()));
            }
        }
        return contents;
    }

    @Test
    public void aLoggedInUserGetsAChatConnectionThatComesBackAfterADropAndNoneOnceReleased() {
        int user = loginWithChat();
        assertEquals(List.of(UserManager.getToken()), chat.logins(user));

        chat.drop(user);
        // After the backend drops the connection the app logs in again, two logins in all.
        idleUntil(() -> chat.logins(user).size() == 2 && PrivateChatSocketManager.INSTANCE.isSocketAlive());

        PrivateChatSocketManager.INSTANCE.release(); // logout
        idleUntil(() -> !chat.isOnline(user));

        // The count is taken before checkConnection so a new dispatcher request can be told apart.
        int asked = requests("/mohang/chat/getDispatchServer");
        PrivateChatSocketManager.INSTANCE.checkConnection();
        PrivateChatSocketManager.INSTANCE.release(); // before the address comes
        long end = System.currentTimeMillis() + 2000;
        // Waits for that request and at least two seconds more; a release before the address comes
        // must leave the login count at two.
        idleUntil(() -> requests("/mohang/chat/getDispatchServer") > asked && System.currentTimeMillis() > end);
        assertEquals(2, chat.logins(user).size());
    }

    @Test
    public void pushedMessagesAreStoredAckedAndAnnounced() {
        int user = loginWithChat();
        String hello = chat.sendMessage(PEER, user, "hello");
        idleUntil(() -> announced().contains("hello") && chat.acks(user).contains("reportReceivedMessage " + hello));
        assertEquals(List.of("hello"), stored(user));

        List<String> batch = chat.sendBatch(PEER, user, "one", "two");
        idleUntil(() -> announced().containsAll(List.of("one", "two")) && chat.acks(user).size() == 2);
        // A single message is acked alone, while a batch gets one ack listing its ids joined by
        // commas.
        assertEquals(List.of("reportReceivedMessage " + hello, "reportReceivedMessages " + String.join(",", batch)),
                chat.acks(user));
        assertTrue(stored(user).containsAll(List.of("hello", "one", "two")));

        // A purchase push has its own ack command.
        String purchase = chat.purchaseSuccess(user, 4.99);
        idleUntil(() -> chat.acks(user).contains("reportPurchaseMessage " + purchase));
    }

    @Test
    public void theFirstLoginSyncsAllMessagesOnceAndTheNextStartDoesNot() {
        loginAsGuest();
        int user = UserManager.getUserId();
        chat.sendMessage(PEER, user, "while away"); // the socket is not up yet: only the sync brings it
        idleUntil(() -> chat.syncs(user) == 1 && stored(user).contains("while away"));

        restartApp();
        start(SplashActivity.class);
        idleUntil(() -> chat.logins(user).size() == 2 && PrivateChatSocketManager.INSTANCE.isSocketAlive());
        chat.sendMessage(PEER, user, "back");
        idleUntil(() -> stored(user).contains("back"));
        // The restart logs in again without a sync, so the count stays at one and new messages
        // come over the socket.
        assertEquals(1, chat.syncs(user));
    }

    @Test
    public void callAndBillingPushesArePostedUnderTheirEventCodes() {
        int user = loginWithChat();
        // Drops the events from login so only the codes of these pushes are compared.
        events.clear();
        for (String cmd : new String[]{"onConfirmCallInvite", "onFinishCall", "onCallRealStart", "onLackAccountCoin",
                "onPayPromotion", "onNewVipTask", "onGainNewVipBonus"}) {
            chat.push(user, cmd, new JsonObject());
        }
        // One code per command, expected in the order the commands were pushed.
        List<Integer> expected = Arrays.asList(8207, 8208, 8212, 8214, 12300, 12301, 8223);
        List<Integer> codes = new ArrayList<>();
        idleUntil(() -> {
            codes.clear();
            events.stream().filter(e -> expected.contains(e.getEventCode())).forEach(e -> codes.add(e.getEventCode()));
            return codes.size() == expected.size();
        });
        assertEquals(expected, codes);
    }
}
