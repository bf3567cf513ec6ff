/*
 * Exercises the Messages tab and ChatActivity from login through Robolectric and checks both what
 * the screens show and what the backend recorded. login waits for the chat socket and the first
 * sync. messagesTab adds a restart, so the main page comes from the next start after a second
 * socket login. openChat goes through the IChatService route. rows forces a layout of a
 * RecyclerView at a fixed size so its row views exist, and chatTexts builds on it. One test
 * registers the test object on EventBus so that onEvent collects event codes into events.
 */
package com.module.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.module.message.R;
import com.module.message.chat.activity.ChatActivity;
import com.module.user.profile.UserProfileActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Messages tab and the private chat, from the app's start against the backend stand-in. */
public class ChatTest extends AppTestCase {
    private static final int PEER = 20001; // "Lena" in the stand-in's seed

    /** A new guest, logged in from the splash, with the chat socket up. */
    private int login() {
        loginAsGuest();
        int user = UserManager.getUserId();
        // Waiting for exactly one sync means the initial sync is done before the test sends or
        // receives anything.
        idleUntil(() -> PrivateChatSocketManager.INSTANCE.isSocketAlive() && backend.chat.syncs(user) == 1);
        return user;
    }

    /** The main page of a logged-in user (the next start after the login), on its Messages tab. */
    private ActivityController<UserMainActivity> messagesTab() {
        int user = login();
        nextStarted(); // the new user's profile screen
        // After the restart the splash goes straight to the main page; two socket logins for this
        // user mean the socket has logged in again after the restart.
        restartApp();
        SplashActivity splash = start(SplashActivity.class).get();
        idleUntil(splash::isFinishing);
        ActivityController<UserMainActivity> main = follow(UserMainActivity.class);
        idleUntil(() -> backend.chat.logins(user).size() == 2 && PrivateChatSocketManager.INSTANCE.isSocketAlive());
        ((ViewPager) main.get().findViewById(com.supreshe.android.R.id.main_view_pager)).setCurrentItem(2);
        // Runs the tasks the pager switch queued, so the Messages page is attached before the test
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the chat with the user as the app's other screens do (its route through IChatService). */
    private ChatActivity openChat(int peer) {
        ((IChatService) ARouter.getInstance().build("/msg/provider").navigation()).openChat(peer);
        return follow(ChatActivity.class).get();
    }

    /** The rows a list shows (laid out now), as views. */
    private static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.setItemAnimator(null); // rows removed leave at once
        // The list creates its row views only in a layout pass, so one is forced here at 1080 by
        // 1920 before the children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        // Only the children laid out are returned, so rows that fall beyond the 1920 px height are
        // not in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> chatTexts(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        rows(chat, R.id.message_list).forEach(row -> texts.add(text(row, R.id.item_content)));
        return texts;
    }

    private static void send(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.input_text)).setText(text);
        chat.findViewById(R.id.input_send).performClick();
    }

    @Test
    public void aPeersMessageShowsInTheTabAndOpeningItShowsTheMessageAndClearsTheCount() {
        ActivityController<UserMainActivity> controller = messagesTab();
        UserMainActivity main = controller.get();
        // The peer's message comes in over the socket, and the wait lets it reach the tab's list.
        backend.chat.sendMessage(PEER, UserManager.getUserId(), "hi there");
        idleUntil(() -> rows(main, R.id.message_recycler).size() == 1);
        View row = rows(main, R.id.message_recycler).get(0);
        assertEquals("Lena", text(row, R.id.tv_name));
        assertEquals("hi there", text(row, R.id.tv_content));
        // One unread message shows as the count 1 on the row.
        assertEquals("1", text(row, R.id.tv_unread));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time).getVisibility());

        row.performClick();
        ChatActivity chat = follow(ChatActivity.class).get();
        assertEquals("Lena", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
        assertEquals(List.of("hi there"), chatTexts(chat));
        // Pausing the main page, finishing the chat and then resuming the main page returns to it
        // the way the back button would, and the resume shows the count cleared.
        controller.pause();
        chat.finish();
        controller.resume(); // back on the main page
        assertEquals(View.GONE, rows(main, R.id.message_recycler).get(0).findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void aNewerConversationComesFirstAndALongPressDeletesOne() {
        ActivityController<UserMainActivity> controller = messagesTab();
        UserMainActivity main = controller.get();
        int user = UserManager.getUserId();
        backend.chat.sendMessage(PEER, user, "first");
        idleUntil(() -> rows(main, R.id.message_recycler).size() == 1);
        // 100 messages from user 20002, Mia, make her conversation the newer one and put her
        // unread count above 99, which shows as 99+.
        String[] texts = new String[100];
        java.util.Arrays.fill(texts, "hello");
        backend.chat.sendBatch(20002, user, texts);
        idleUntil(() -> rows(main, R.id.message_recycler).size() == 2);
        View first = rows(main, R.id.message_recycler).get(0);
        assertEquals("Mia", text(first, R.id.tv_name));
        assertEquals("99+", text(first, R.id.tv_unread));

        // Lena's row is second now; the long press opens its context menu, and selecting the menu
        // item removes the conversation.
        rows(main, R.id.message_recycler).get(1).performLongClick();
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.message_menu_item));
        assertEquals(1, rows(main, R.id.message_recycler).size());
        controller.pause().resume(); // reloaded from the store: still gone
        List<View> left = rows(main, R.id.message_recycler);
        assertEquals(1, left.size());
        assertEquals("Mia", text(left.get(0), R.id.tv_name));
    }

    @Test
    public void textsAndAPictureReachThePeerAndStayInTheHistory() throws Exception {
        int user = login();
        ChatActivity chat = openChat(PEER);
        send(chat, "one");
        // The second text is sent only after the first one shows, so the two reach the backend in
        // that order.
        idleUntil(() -> chatTexts(chat).size() == 1);
        send(chat, "two");
        // Picking a photo needs storage permission, and the click starts a GET_CONTENT picker for
        // a result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A PNG copied from the backend's files into the cache dir is returned to the chat as the
        // picked image, by its file URI.
        File photo = new File(app.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), Files.readAllBytes(new File("stubs/backend/files/gift/rose.png").toPath()));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Three sends are awaited: the two texts and the image message.
        idleUntil(() -> backend.message.sentBy(user).size() == 3);

        List<JsonObject> sent = backend.message.sentBy(user);
        assertEquals("one", sent.get(0).get("content").getAsString());
        assertEquals("two", sent.get(1).get("content").getAsString());
        // The image message has msg_type 2, and its content is a key that the backend's uploads
        // know, sent to the peer.
        assertEquals(2, sent.get(2).get("msg_type").getAsInt());
        assertNotNull(backend.message.upload(sent.get(2).get("content").getAsString()));
        assertEquals(PEER, sent.get(2).getAsJsonObject("to_user").get("user_id").getAsInt());
        idleUntil(() -> chatTexts(chat).size() == 3);
        chat.finish();

        // A newly opened chat loads its history from storage, where the image shows as [Image].
        assertEquals(List.of("one", "two", "[Image]"), chatTexts(openChat(PEER)));
    }

    /**
     * Event codes received while this test object is registered on the default bus.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventWrapper<?> event) {
        events.add(event.getEventCode());
    }

    @Test
    public void withTheSocketDownNothingIsSentAndAReconnectIsAskedFor() {
        int user = login();
        ChatActivity chat = openChat(PEER);
        // Releasing the socket manager takes the socket down before the send.
        PrivateChatSocketManager.INSTANCE.release();
        // Registered only around the send and unregistered in finally, so a failing assertion
        // cannot leave this object on the default bus.
        EventBus.getDefault().register(this);
        try {
            send(chat, "lost");
            assertTrue(events.contains(8195));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The text stays in the input, nothing shows in the chat and the backend received no
        // message.
        assertEquals("lost", ((TextView) chat.findViewById(R.id.input_text)).getText().toString());
        assertTrue(chatTexts(chat).isEmpty());
        assertTrue(backend.message.sentBy(user).isEmpty());
    }

    @Test
    public void aGiftIsSentAndPlayedAndWithoutCoinsTheCoinDialogOpens() {
        int user = login();
        // 15 coins pay for one 10-coin rose and leave 5, which is too few for a second one.
        backend.me.setUserField(user, "available_coin", 15);
        ChatActivity chat = openChat(PEER);
        ViewGroup animation = chat.findViewById(R.id.gift_animation_container);
        List<View> played = new ArrayList<>();
        // Records every view removed from the animation container; a removal marks a gift
        // animation that has ended.
        animation.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                played.add(child);
            }
        });
        chat.findViewById(R.id.input_gift).performClick();
        idleUntil(() -> rows(chat, R.id.gift_list).size() == 2);
        rows(chat, R.id.gift_list).get(0).performClick(); // the rose, 10 coins
        chat.findViewById(R.id.gift_send).performClick();
        idleUntil(() -> backend.message.sentBy(user).size() == 1);
        JsonObject gift = backend.message.sentBy(user).get(0);
        // msg_type 8 is one of the gift types that MessageContent lists.
        assertEquals(8, gift.get("msg_type").getAsInt());
        assertEquals("Rose", gift.get("content").getAsString());
        idleUntil(() -> played.size() == 1); // the gift's animation showed and ended
        assertEquals(0, animation.getChildCount());

        chat.findViewById(R.id.gift_send).performClick(); // 5 coins left
        idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("bills_lack_dialog") != null);
        // The second send never reached the backend.
        assertEquals(1, backend.message.sentBy(user).size());

        UserProfileActivity.launch(chat, PEER); // her profile counts the rose she received
        UserProfileActivity profile = opened(UserProfileActivity.class);
        idleUntil(() -> rows(profile, R.id.gift_list).size() == 1);
        assertEquals("x1", text(rows(profile, R.id.gift_list).get(0), R.id.quantity));
    }

    @Test
    public void aLongPressCopiesAMessageOrDeletesItForGood() {
        int user = login();
        ChatActivity chat = openChat(PEER);
        backend.chat.sendMessage(PEER, user, "keep me");
        backend.chat.sendMessage(PEER, user, "drop me");
        idleUntil(() -> chatTexts(chat).size() == 2);

        // Long-pressing the first row and choosing copy puts its text on the system clipboard.
        rows(chat, R.id.message_list).get(0).performLongClick();
        chat.onContextItemSelected(new RoboMenuItem(R.id.menu_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting the second row removes it at once, and a newly opened chat shows it gone from
        // storage too.
        rows(chat, R.id.message_list).get(1).performLongClick();
        chat.onContextItemSelected(new RoboMenuItem(R.id.menu_delete));
        assertEquals(List.of("keep me"), chatTexts(chat));
        chat.finish();
        assertEquals(List.of("keep me"), chatTexts(openChat(PEER)));
    }
}
