/*
 * Exercises what the Me tab opens: logout, the version check, the About screen and its hidden
 * debug switch, the Debug screen, an anchor's income history and the new-VIP call task. login
 * stores userId, and marks the user as an anchor on the backend when asked. openMeTab starts the
 * main page and keeps it in main, which logout and the debug test expect to be finishing. Tests
 * therefore call login, then openMeTab, and then open screens from main; openTask wraps that order
 * for the task tests and also waits for the chat socket.
 */
package com.module.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.user.about.AboutActivity;
import com.module.user.debug.DebugActivity;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.module.user.income.IncomeDetailActivity;
import com.module.user.profile.UserProfileActivity;
import com.module.user.task.TaskCallNewVipActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.common.view.dialog.widget.common.CommonDialog;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ServerAddressCache;
import com.supreshe.android.AppTestCase;
import com.supreshe.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Settings, About, Debug and the income history, from the Me tab of a user who logged in from the launcher. */
public class SettingActivityTest extends AppTestCase {
    /**
     * Set by openMeTab; logout asserts that it finishes, so it must be opened before any logout.
     */
    private UserMainActivity main;
    private int userId;

    /** A new guest, made an anchor by the server when asked. */
    private void login(boolean anchor) {
        loginAsGuest();
        nextStarted(); // the new user's profile screen
        userId = UserManager.getUserId();
        if (anchor) {
            // Only the backend record changes here; the app sees the role once openMeTab starts it
            // again.
            backend.me.setUserField(userId, "user_role", "anchor");
        }
    }

    /** Starts the app again (it logs in by itself) and opens the Me tab. */
    private void openMeTab() {
        main = openMainPage();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(3);
        // Runs the tasks posted to the main looper, so the Me tab's views exist before tests look
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingActivity openSettings() {
        main.findViewById(R.id.setting_item).performClick();
        return follow(SettingActivity.class).get();
    }

    private AboutActivity openAbout() {
        openSettings().findViewById(R.id.about).performClick();
        return follow(AboutActivity.class).get();
    }

    /** A click on a view that ignores a second click within half a second. */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Moving the clock on one second, past the half-second window, lets the next tap on the
        // same view count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Logs out from the settings and confirms. */
    private void logout(SettingActivity settings) {
        settings.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Log out of this account?", text(confirm, R.id.dialog_message));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // The restart goes to the splash with FLAG_ACTIVITY_CLEAR_TASK, so no screen of the old
        // task stays beneath it.
        Intent restart = nextStarted();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void logoutClosesEveryScreenAndTheNextStartShowsTheLoginButtons() {
        login(false);
        openMeTab();
        // The socket is brought up first, so that the assertion after logout shows it was closed.
        idleUntil(PrivateChatSocketManager.INSTANCE::isSocketAlive);

        logout(openSettings());
        assertNull(UserManager.getLoginUser());
        assertFalse(PrivateChatSocketManager.INSTANCE.isSocketAlive());
        // With no login stored, the splash stays open and shows its login buttons.
        restartApp();
        assertFalse(splashWithLoginButtons().isFinishing());
    }

    @Test
    public void checkVersionOffersANewerVersionSaysWhenItIsTheLatestAndShowsAFailure() {
        login(false);
        openMeTab();
        SettingActivity settings = openSettings();
        tap(settings, R.id.check_version);
        idleUntil(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

        // The failing path produces the "failing" toast; it is cleared again so that the third
        // check reaches the server.
        backend.failingPaths.add("/mohang/gappserv/app/checkVersion");
        tap(settings, R.id.check_version);
        idleUntil(() -> "failing".equals(ShadowToast.getTextOfLatestToast()));
        backend.failingPaths.clear();

        // Lowering the installed versionName to 0.9 makes the server's version newer, so the check
        // offers an update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        tap(settings, R.id.check_version);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("New version", text(update, R.id.dialog_title));
        assertEquals("Bug fixes and improvements.", text(update, R.id.dialog_message));
        update.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.nono.android", nextStarted().getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndALongPressTogglesTheDebugButtonForGood() {
        login(false);
        openMeTab();
        AboutActivity about = openAbout();
        assertEquals("v1.0", text(about, R.id.version_text));
        // Hidden by default with INVISIBLE, so the button keeps its place in the layout.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.debug_button).getVisibility());
        Spanned agreement = (Spanned) ((TextView) about.findViewById(R.id.agreement_text)).getText();
        assertEquals("Read our User Agreement and Privacy Policy", agreement.toString());
        // The agreement text carries two URLSpans: the first covers the words "User Agreement",
        // and the second links to the privacy policy page.
        URLSpan[] links = agreement.getSpans(0, agreement.length(), URLSpan.class);
        assertEquals("User Agreement", agreement.subSequence(agreement.getSpanStart(links[0]), agreement.getSpanEnd(links[0])).toString());
        assertTrue(links[1].getURL().endsWith("/mobile_privacy_policy.html"));

        View longPress = about.findViewById(R.id.long_press_layout);
        // Each long press flips the button: shown, hidden, then shown again by the third press.
        longPress.performLongClick();
        assertEquals(View.VISIBLE, about.findViewById(R.id.debug_button).getVisibility());
        longPress.performLongClick();
        assertEquals(View.INVISIBLE, about.findViewById(R.id.debug_button).getVisibility());
        longPress.performLongClick();

        // On a fresh main page the button is still shown, so the toggle outlives the activity;
        // while it is on, the version line also gains a build suffix.
        openMeTab();
        about = openAbout();
        assertEquals(View.VISIBLE, about.findViewById(R.id.debug_button).getVisibility());
        assertEquals("v1.0\nBuild(android_20261216)", text(about, R.id.version_text));
    }

    @Test
    public void debugSwitchesTheDispatcherKeepsTheLastTenBrowsedUrlsAndClosesTheApp() {
        login(false);
        openMeTab();
        AboutActivity about = openAbout();
        about.findViewById(R.id.long_press_layout).performLongClick();
        about.findViewById(R.id.debug_button).performClick();
        DebugActivity debug = follow(DebugActivity.class).get();
        assertEquals("http://cloudac.test-server.example", text(debug, R.id.et_dispatcher_url));
        // Each button changes both the dispatcher URL and the server environment name together.
        debug.findViewById(R.id.btn_formal).performClick();
        assertEquals("https://disp.app-server.example", DispatcherUrls.getDispatcherUrl());
        assertEquals("formal", DispatcherUrls.getServerEnv());
        debug.findViewById(R.id.btn_test).performClick();
        assertEquals("http://cloudac.test-server.example", DispatcherUrls.getDispatcherUrl());
        assertEquals("test1", DispatcherUrls.getServerEnv());

        EditText url = debug.findViewById(R.id.et_browser_url);
        // Eleven URLs, for i from 0 to 10, each open the browser screen with the URL as an extra.
        // The history keeps the 10 newest, newest first: page10 at index 0, page1 at index 9, and
        // page0 dropped.
        for (int i = 0; i <= 10; i++) {
            url.setText("http://page" + i + ".example");
            debug.findViewById(R.id.btn_open_browser).performClick();
            assertEquals("http://page" + i + ".example", nextStarted().getStringExtra("NONOLIVE_BROWSER_CONTENT"));
        }
        Spinner history = debug.findViewById(R.id.spinner_url_history);
        assertEquals(10, history.getAdapter().getCount());
        assertEquals("http://page10.example", history.getAdapter().getItem(0));
        assertEquals("http://page1.example", history.getAdapter().getItem(9));

        // After a switch, Back closes the app: every screen, the login and the server addresses.
        assertTrue(ServerAddressCache.getInstance().isReady());
        debug.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(debug.isFinishing());
        assertTrue(main.isFinishing());
        // Back also empties the cached server addresses and ends the login.
        assertEquals("", ServerAddressCache.getInstance().getCloudacUrl());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void anAnchorSeesTheIncomeHistoryAndLogsOutThroughTheHostRoute() {
        login(true);
        // Two diamond changes: +120 from a video call and -500 from a settlement; the settlement,
        // added last, is listed first.
        backend.settings.addDiamondChange(userId, "videoCall", 120, 0);
        backend.settings.addDiamondChange(userId, "settleAccount", -500, 0);
        openMeTab();
        idleUntil(() -> main.findViewById(R.id.diamond_layout) != null);
        main.findViewById(R.id.diamond_layout).performClick();
        IncomeDetailActivity income = follow(IncomeDetailActivity.class).get();
        RecyclerView list = income.findViewById(R.id.list_view);
        // The wait also needs the second holder to be laid out, because both rows are read below.
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        View settlement = list.findViewHolderForAdapterPosition(0).itemView;
        View call = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Settlement", ((TextView) settlement.findViewById(R.id.income_des)).getText().toString());
        assertEquals("-500", ((TextView) settlement.findViewById(R.id.item_detail)).getText().toString());
        assertEquals("Video call", ((TextView) call.findViewById(R.id.income_des)).getText().toString());
        // A positive amount is shown with a plus sign, and a negative one keeps its minus.
        assertEquals("+120", ((TextView) call.findViewById(R.id.item_detail)).getText().toString());

        // The income screen is closed first; logout then checks that main itself finishes.
        income.finish();
        logout(openSettings());
    }

    /** An anchor's new-VIP call task, opened from the Me tab's host header. */
    private TaskCallNewVipActivity openTask() {
        login(true);
        openMeTab();
        // The task is opened only after the chat socket is up, as the video call at its end needs
        // it.
        idleUntil(PrivateChatSocketManager.INSTANCE::isSocketAlive);
        main.findViewById(R.id.task_call_new_vip_item).performClick();
        return follow(TaskCallNewVipActivity.class).get();
    }

    /**
     * Counts new-VIP list requests, used to show that dismissing the top-up dialog reloads the
     * list.
     */
    private long loads() {
        return requests("/mohang/gappserv/user/newVipUsers");
    }

    @Test
    public void theNewVipTaskRetriesAFailedLoadAndAVideoCallToAListedUserStartsTheCallScreen() {
        // The first load fails, so the retry button appears. Before retrying, the backend gets one
        // new VIP, 20001, with the normal role.
        backend.failingPaths.add("/mohang/gappserv/user/newVipUsers");
        TaskCallNewVipActivity task = openTask();
        View retry = task.findViewById(R.id.retry_button);
        idleUntil(retry::isShown);
        backend.failingPaths.clear();
        backend.settings.addNewVip(userId, 20001);
        backend.me.setUserField(20001, "user_role", "normal");
        retry.performClick();
        RecyclerView list = task.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Lena", text(task, R.id.name_text));
        // Until a call is placed, the task's result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(task).getResultCode());
        task.findViewById(R.id.avatar_image).performClick();
        Intent profile = nextStarted();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(20001, profile.getIntExtra("user_id", 0));

        task.findViewById(R.id.third_action_image).performClick(); // the user lacks the coins for it
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Not enough coins. Top up to go on.", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        long before = loads();
        // Dismissing the dialog triggers one more list load.
        ShadowDialog.getLatestDialog().dismiss();
        idleUntil(() -> loads() > before);

        // With 600 coins for user 20001, the next video call goes through: VideoChatActivity
        // starts and the result becomes RESULT_OK.
        backend.me.setUserField(20001, "available_coin", 600);
        task.findViewById(R.id.third_action_image).performClick();
        // peekNextStartedActivity checks for the intent without taking it off the queue, so
        // nextStarted can still read it below.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(VideoChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
    }

    @Test
    public void anEmptyNewVipTaskReturnsOk() {
        TaskCallNewVipActivity task = openTask();
        // With no new VIPs on the backend, the task sets RESULT_OK without any call being placed.
        idleUntil(() -> shadowOf(task).getResultCode() == Activity.RESULT_OK);
    }
}
