/*
 * Tests the Me tab of the main page and the screens it opens, against user data set on the backend
 * before the tab loads. Each test logs in a new user, either a guest or through a Google result,
 * and then calls openMeTab. openMeTab starts the main page, moves to tab 3 and waits until the
 * user's ID is shown. After that the test checks texts and visibility through the text and shown
 * helpers. It also follows taps through nextStarted or answered pick requests. The tests cover VIP
 * and coin display, the anchor-only items, uploading and deleting private photos, profile edits,
 * and the two feedback outcomes.
 */
package com.module.user.me_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.module.user.order.OrdersActivity;
import com.module.user.profile.EditProfileActivity;
import com.module.user.visitors.RecentVisitorsActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;
import com.supreshe.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MeFragmentTest extends AppTestCase {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private UserMainActivity main;
    private int userId;

    /** Logs in a new user (a guest, or with Google) from the launcher; the next start shows the main page. */
    private void login(boolean guest) {
        // The guest path uses the shared helper; the Google path answers the sign-in request that
        // the splash screen's button starts.
        if (guest) {
            loginAsGuest();
        } else {
            SplashActivity splash = splashWithLoginButtons();
            splash.findViewById(R.id.google_login).performClick();
            ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
            shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK,
                    GoogleSignIn.resultFor("g-me-" + System.nanoTime(), "Mia", "mia@example.com"));
            idleUntil(splash::isFinishing);
        }
        // A new user lands on a profile screen first; that start is consumed here so that later
        // nextStarted calls see only what the test itself triggers.
        nextStarted(); // a new user's profile screen
        // Stored so that the tests can seed and read this user's fields on the backend.
        userId = UserManager.getUserId();
    }

    /** Starts the app again (it logs in by itself) and opens the Me tab. */
    private void openMeTab() {
        main = openMainPage();
        // Tab 3 is Me.
        showTab(3);
        // The ID text appears only after the user data loads, so later checks see loaded values.
        idleUntil(() -> text(R.id.user_id_text).equals("ID:" + userId));
    }

    private void showTab(int tab) {
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(tab);
        // Running the main looper lets the shown tab do its show-time work, such as reading the
        // VIP state, before the test checks anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        View view = main.findViewById(id);
        // A missing view counts as not shown, so absent and hidden views are treated the same.
        return view != null && view.isShown();
    }

    private RecyclerView photoList() {
        return main.findViewById(R.id.photo_list);
    }

    @Test
    public void meTabShowsTheUserWithCoinsAndVipDaysFromTheServer() {
        login(false);
        // The expiry is set one minute short of three days from now; the tab is expected to show
        // "3 days".
        backend.me.setUserField(userId, "vip_expire_time", System.currentTimeMillis() + 3 * DAY_MS - 60_000);
        backend.me.setUserField(userId, "available_coin", 1250);
        openMeTab();

        assertEquals("Mia", text(R.id.nick_name_text));
        // The coin count is shown with a thousands separator.
        idleUntil(() -> text(R.id.coin_text).equals("1,250"));
        assertEquals("VIP", text(R.id.vip_status_text));
        assertEquals("3 days", text(R.id.vip_time_text));
        // For a VIP who is not an anchor, both the buy-VIP entry and the rank entry stay hidden.
        assertFalse(shown(R.id.buy_vip_layout));
        assertFalse(shown(R.id.rank_layout));

        main.findViewById(R.id.vip_layout).performClick();
        Intent topup = nextStarted();
        assertEquals("com.module.user.topup.TopupActivity", topup.getComponent().getClassName());
        // The top-up screen opened from this entry gets formType 9.
        assertEquals(9, topup.getIntExtra("formType", 0));
        main.findViewById(R.id.visitors_item).performClick();
        assertEquals(RecentVisitorsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening the visitors screen hides its badge.
        assertFalse(shown(R.id.visitors_badge));
        main.findViewById(R.id.orders_item).performClick();
        assertEquals(OrdersActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.setting_item).performClick();
        assertEquals("com.module.user.setting.SettingActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void vipStateIsReadAgainOnEveryShow() {
        login(false);
        openMeTab();
        // A new non-VIP user sees the buy-VIP entry and not the coin or VIP rows.
        assertTrue(shown(R.id.buy_vip_layout));
        assertFalse(shown(R.id.coin_layout));
        assertFalse(shown(R.id.vip_layout));

        backend.me.setUserField(userId, "vip_expire_time", System.currentTimeMillis() - DAY_MS);
        // Moving to another tab and back is what makes the tab read the VIP state again.
        showTab(0);
        showTab(3);
        idleUntil(() -> shown(R.id.vip_layout) && text(R.id.vip_status_text).equals("VIP expired"));
        // An expired VIP shows no time left.
        assertEquals("", text(R.id.vip_time_text));
        assertTrue(shown(R.id.coin_layout));
        assertFalse(shown(R.id.buy_vip_layout));

        // Long.MAX_VALUE as the expiry is shown as "Lifetime".
        backend.me.setUserField(userId, "vip_expire_time", Long.MAX_VALUE);
        showTab(0);
        showTab(3);
        idleUntil(() -> text(R.id.vip_time_text).equals("Lifetime"));
        assertEquals("VIP", text(R.id.vip_status_text));
    }

    @Test
    public void anAnchorSeesDiamondsAndTheRankPageButAGuestNoUserHeader() {
        login(true);
        // The role and diamonds are set before the tab opens, so the first load shows the anchor
        // layout.
        backend.me.setUserField(userId, "user_role", "anchor");
        backend.me.setDiamonds(userId, 4321);
        openMeTab();

        idleUntil(() -> text(R.id.diamond_text).equals("4,321"));
        // A guest gets no user header, visitors item or orders item.
        assertFalse(shown(R.id.user_info_layout));
        assertFalse(shown(R.id.visitors_item));
        assertFalse(shown(R.id.orders_item));
        main.findViewById(R.id.rank_layout).performClick();
        // The rank entry opens the browser with the rank page address, requested without a header.
        assertTrue(nextStarted().getStringExtra("NONOLIVE_BROWSER_CONTENT").endsWith("/views/host/rank.html?__header=0"));
        main.findViewById(R.id.task_call_new_vip_item).performClick();
        assertEquals("com.module.user.task.TaskCallNewVipActivity", nextStarted().getComponent().getClassName());
        main.findViewById(R.id.diamond_layout).performClick();
        assertEquals("com.module.user.income.IncomeDetailActivity", nextStarted().getComponent().getClassName());
    }

    /** Taps the photo strip's cell; a pick request is answered with a new photo file. */
    private void tapPhoto(int position) {
        photoList().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * This must follow tapPhoto: it answers the GET_CONTENT request that the tap started with a
     * new 3-byte file.
     */
    private void pickPhoto() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aPickedPrivatePhotoIsUploadedAndCanBeDeleted() throws Exception {
        login(true);
        openMeTab();
        idleUntil(() -> text(R.id.photo_count_text).equals("0"));

        // Position 0 is the add cell; after one upload the list has 2 items, the add cell and the
        // photo.
        tapPhoto(0); // the "add" cell
        pickPhoto();
        idleUntil(() -> backend.me.privatePhotos(userId).size() == 1 && text(R.id.photo_count_text).equals("1"));
        assertEquals(2, photoList().getAdapter().getItemCount());

        tapPhoto(1);
        // Tapping the photo opens a preview dialog, and its delete button removes the photo from
        // both the list and the backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.preview_delete).performClick();
        idleUntil(() -> text(R.id.photo_count_text).equals("0"));
        assertEquals(0, backend.me.privatePhotos(userId).size());
    }

    @Test
    public void aFailedUploadToastsAndLeavesThePhotosAsTheyWere() throws Exception {
        login(true);
        openMeTab();
        idleUntil(() -> text(R.id.photo_count_text).equals("0"));
        // Making the upload path fail lets the test check that nothing is added locally or on the
        // backend.
        backend.failingPaths.add("/upload/image");

        tapPhoto(0);
        pickPhoto();
        idleUntil(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
        // Only the add cell is left, so the failed photo was not added.
        idleUntil(() -> photoList().getAdapter().getItemCount() == 1);
        assertEquals(0, backend.me.privatePhotos(userId).size());
    }

    @Test
    public void editedNickNameAndAgeAreSavedAndShownOnTheMeTab() {
        login(true);
        openMeTab();
        main.findViewById(R.id.edit_profile_button).performClick();
        EditProfileActivity edit = follow(EditProfileActivity.class).get();

        ((EditText) edit.findViewById(R.id.edit_nick_name)).setText("Nova");
        ((EditText) edit.findViewById(R.id.edit_age)).setText("17");
        edit.findViewById(R.id.edit_save).performClick();
        // An age of 17 is rejected with a toast, and the edit screen stays open.
        idleUntil(() -> "invalid age".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.edit_age)).setText("25");
        edit.findViewById(R.id.edit_save).performClick();
        idleUntil(edit::isFinishing);
        // A successful save finishes the screen with RESULT_OK; the Me tab then shows the saved
        // values.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Nova", backend.user(userId).get("nick_name").getAsString());
        assertEquals(25, backend.user(userId).get("age").getAsInt());
        assertEquals("Nova", text(R.id.nick_name_text));
        assertEquals("25", text(R.id.age_text));
    }

    /** Opens the feedback dialog and sends the typed text. */
    private void sendFeedback(String text) {
        main.findViewById(R.id.feedback_item).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View send = dialog.findViewById(R.id.widget_dialog_positive);
        // The send button stays disabled until some text is typed.
        assertFalse(send.isEnabled());
        ((EditText) dialog.findViewById(R.id.widget_dialog_input)).setText(text);
        assertTrue(send.isEnabled());
        send.performClick();
    }

    @Test
    public void feedbackOpensAMailToTheFeedbackAddressWithTheUserId() {
        login(true);
        openMeTab();
        sendFeedback("Great app");

        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject ends with the user's id and the body with the typed text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(String.valueOf(userId)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Great app"));
    }

    @Test
    public void feedbackWithoutAMailAppCopiesTheAddress() {
        login(true);
        openMeTab();
        // With activity checks on, starting an activity that nothing can handle fails as it would
        // on a device, so the fallback path runs.
        shadowOf(app).checkActivities(true); // no app handles mailto:
        sendFeedback("Great app");

        // No mail app was started; instead the toast appears and the feedback address is copied to
        // the clipboard.
        assertNull(nextStarted());
        assertEquals("The email has been copied to clipboard.", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@app.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
