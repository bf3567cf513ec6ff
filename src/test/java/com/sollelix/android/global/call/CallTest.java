/*
 * Exercises voice and video calls both ways between the logged-in guest and anchors whose answers
 * the backend is set to give: ringing, talking, ending with cost and balance, refusals, timeouts,
 * top-ups, VIP offers, robot matching, incoming calls and reports afterwards. Each test runs
 * openMain first, directly or through reportAfterACall, which fills the shared fields main and
 * user that call, lastCall and the error handlers rely on. Screens are read through the bindings
 * of their connecting, talking and end layouts, fetched with part. The invite timeout is put back
 * to 30 seconds after each test, since one test shortens it.
 */
package com.sollelix.android.global.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonObject;
import com.module.message.R;
import com.module.message.chat.activity.ChatActivity;
import com.module.message.databinding.ModuleMessageVideoChatEndLayoutBinding;
import com.module.message.databinding.ModuleMessageVideoChatingLayoutBinding;
import com.module.message.databinding.ModuleMessageVideoConnectingLayoutBinding;
import com.module.message.databinding.ModuleMessageVoiceChatEndLayoutBinding;
import com.module.message.databinding.ModuleMessageVoiceChatingLayoutBinding;
import com.module.message.databinding.ModuleMessageVoiceConnectingLayoutBinding;
import com.module.message.report.VideoChatReportDialog;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.module.message.voice_chat.activity.VoiceChatActivity;
import com.module.user.topup.TopupActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Calls from the app's start: a guest on the main page places them as the profile, feed and chat screens do
 * (CallRequester with a CallErrorHandler); the anchors of the stand-in answer by the rule a test sets.
 */
public class CallTest extends AppTestCase {
    /**
     * Anchor id whose shown name is Luna in these tests.
     */
    private static final int LUNA = 502;
    private UserMainActivity main;
    private int user;

    @Before
    public void grantCallPermissions() {
        // Granted before each test, ahead of any call screen opening.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void anchorsAnswerInTime() {
        backend.calls.inviteTimeoutMs = 30_000;
    }

    /** A guest on the main page with its chat connection up and this many coins. */
    private void openMain(long coins) {
        loginAsGuest();
        nextStarted(); // a new user's profile screen
        main = openMainPage();
        user = UserManager.getUserId();
        // The balance is set on the backend after login; the costs and balances below are reckoned
        // from it.
        backend.me.setUserField(user, "available_coin", coins);
        idleUntil(PrivateChatSocketManager.INSTANCE::isSocketAlive);
    }

    /** Calls the anchor (5 voice, 6 video) as the profile does; the call screen the app opens. */
    private <T extends Activity> T call(int type, int anchor, Class<T> screen) {
        // refreshChatUser takes the call type, the anchor id and a handler bound to the main page;
        // opened then returns the screen of the given class.
        new CallRequester().refreshChatUser(type, anchor, new CallErrorHandler(main));
        return opened(screen);
    }

    private static <T extends ViewDataBinding> T part(Activity screen, int id) {
        // The binding type is inferred from the caller, so asking with the wrong binding class
        // fails with a cast.
        return DataBindingUtil.getBinding(screen.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private JsonObject lastCall() {
        return backend.calls.lastCall(user);
    }

    /** A video call that the anchor accepted, once the peer shows. */
    private VideoChatActivity talking(int anchor) {
        VideoChatActivity screen = call(6, anchor, VideoChatActivity.class);
        ModuleMessageVideoChatingLayoutBinding talk = part(screen, R.id.chating_layout);
        idleUntil(() -> talk.hangUpButton.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void aVideoCallToAnAnchorWhoAcceptsRingsConnectsRunsAndEndsWithItsSummary() {
        openMain(600);
        VideoChatActivity screen = call(6, LUNA, VideoChatActivity.class);
        ModuleMessageVideoConnectingLayoutBinding ringing = part(screen, R.id.connecting_layout);
        assertEquals("Luna", text(ringing.calleeName));

        ModuleMessageVideoChatingLayoutBinding talk = part(screen, R.id.chating_layout);
        idleUntil(() -> talk.hangUpButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ringing.calleeLayout.getVisibility());
        assertEquals("Luna", text(talk.nameText));
        // The anchor's video goes in the small container and the user's own in the large one, each
        // view tagged with its user id.
        assertEquals(LUNA, talk.smallVideoContainer.getChildAt(0).getTag());
        assertEquals(user, talk.largeVideoContainer.getChildAt(0).getTag());
        // Advancing the clock 65 seconds makes the timer read 01:05, and the backend must have
        // received more than one ping by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        idleUntil(() -> "01:05".equals(text(talk.durationText)) && lastCall().get("pings").getAsInt() > 1);
        talk.muteVideoButton.performClick();
        idleUntil(() -> lastCall().getAsJsonObject("streams").has(user + ".video_muted"));

        talk.hangUpButton.performClick();
        ModuleMessageVideoChatEndLayoutBinding end = part(screen, R.id.chat_end_layout);
        // With 600 coins and a cost of 60 for this call, the end panel shows 600 - 60 = 540.
        idleUntil(() -> "540".equals(text(end.balanceView)));
        assertEquals(View.VISIBLE, end.endPanel.getVisibility());
        assertEquals("60", text(end.costValueView));
        assertEquals("ended", lastCall().get("state").getAsString());
        // The end panel's chat button opens the chat with Luna and closes the call screen.
        end.chatButton.performClick();
        Intent chat = nextStarted();
        assertEquals("com.module.message.chat.activity.ChatActivity", chat.getComponent().getClassName());
        assertEquals(LUNA, chat.getIntExtra("conversationIdentify", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVoiceCallConnectsItsSpeakerAndMuteReachTheEngineAndItEndsWithItsSummary() {
        openMain(600);
        VoiceChatActivity screen = call(5, LUNA, VoiceChatActivity.class);
        ModuleMessageVoiceChatingLayoutBinding talk = part(screen, R.id.chating_layout);
        ModuleMessageVoiceConnectingLayoutBinding ringing = part(screen, R.id.connecting_layout);
        assertEquals("Luna", text(ringing.nameText));
        idleUntil(() -> talk.callControlLayout.getVisibility() == View.VISIBLE);
        assertTrue(ringing.nameText.isShown() && talk.callTimeText.isShown()); // Luna stays shown while they talk
        // In a voice call the talking layout's hang-up button stays hidden; endCallButton ends it.
        assertFalse(talk.hangUpButton.isShown());

        talk.speakerButton.performClick();
        // The speaker button must turn on the system speakerphone.
        assertTrue(((AudioManager) app.getSystemService(AudioManager.class)).isSpeakerphoneOn());
        talk.muteButton.performClick();
        // Muting reaches the backend as a stream flag keyed by the user id.
        idleUntil(() -> lastCall().getAsJsonObject("streams").has(user + ".audio_muted"));

        talk.endCallButton.performClick();
        ModuleMessageVoiceChatEndLayoutBinding end = part(screen, R.id.chat_end_layout);
        // A voice call here costs 30, so 600 becomes 570.
        idleUntil(() -> "570".equals(text(end.balanceView)));
        assertEquals("30", text(end.costValueView));
        assertEquals("ended", lastCall().get("state").getAsString());
    }

    @Test
    public void anAnchorWhoRefusesOrDoesNotAnswerClosesTheCallWithItsNotice() {
        openMain(600);
        // Anchor 503 refuses; this call is placed from the chat screen's video button instead of
        // the call helper.
        backend.calls.setAnswer(503, "refuse");
        ChatActivity.start(main, 503);
        follow(ChatActivity.class).get().findViewById(R.id.input_video_call).performClick(); // the chat's call button
        VideoChatActivity refused = opened(VideoChatActivity.class);
        idleUntil(refused::isFinishing);
        assertEquals("The call was declined", ShadowToast.getTextOfLatestToast());

        backend.calls.setAnswer(504, "none");
        // Anchor 504 never answers and the invite times out after 100 ms, ending the call with "No
        // answer".
        backend.calls.inviteTimeoutMs = 100;
        VoiceChatActivity unanswered = call(5, 504, VoiceChatActivity.class);
        idleUntil(unanswered::isFinishing);
        assertEquals("No answer", ShadowToast.getTextOfLatestToast());
        assertEquals("ended", lastCall().get("state").getAsString());
    }

    @Test
    public void tooFewCoinsOffersATopUpAfterWhichTheCallIsPlacedAndAVipAnchorOffersVip() {
        // With no coins the call is not placed; a recharge dialog is shown instead.
        openMain(0);
        new CallRequester().refreshChatUser(6, LUNA, new CallErrorHandler(main));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.recharge_hint), text(offer.findViewById(R.id.dialog_message)));
        offer.findViewById(R.id.dialog_confirm).performClick();
        Intent topup = nextStarted();
        assertEquals(TopupActivity.class.getName(), topup.getComponent().getClassName());
        // A coin top-up, not a VIP one; the default of true means a missing extra would fail this
        // check.
        assertFalse(topup.getBooleanExtra("isVipTopup", true));
        TopupActivity page = track(Robolectric.buildActivity(TopupActivity.class, topup).setup()).get();
        RecyclerView coins = page.findViewById(com.module.user.R.id.top_up_recycler_view);
        idleUntil(() -> coins.getChildCount() > 3);
        // The purchase is set before the click; the third item is the 600-coin pack.
        InAppBillingService.setPurchase("coins_600");
        coins.getChildAt(2).performClick(); // 600 coins
        idleUntil(page::isFinishing);
        // The backend then holds 660 coins for the user.
        assertEquals(660, backend.user(user).get("available_coin").getAsLong());
        // The top-up result is fed back to the main page, which then places the call it held back.
        shadowOf(main).receiveResult(topup, shadowOf(page).getResultCode(), null);
        opened(VideoChatActivity.class);

        // The dialog shown so far is kept so the wait below can see a new one appear.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Anchor 505 takes only VIP callers; confirming its dialog opens a VIP top-up.
        backend.calls.setVipOnly(505);
        new CallRequester().refreshChatUser(5, 505, new CallErrorHandler(main));
        idleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(nextStarted().getBooleanExtra("isVipTopup", false));
    }

    @Test
    public void aVipUserCallingARobotIsPutThroughToAFreeAnchor() {
        openMain(600);
        // Makes the user VIP with an expiry that is never reached.
        UserManager.getLoginUser().vip_expire_time = Long.MAX_VALUE;
        backend.calls.setRobot(501);
        // Calling a robot as VIP makes exactly one anchor match request and connects to a callee
        // other than Mia.
        String match = "/mohang/gappserv/user/anchorMatch";
        int matches = requests(match);
        VideoChatActivity screen = call(6, 501, VideoChatActivity.class);
        assertEquals(matches + 1, requests(match));
        assertNotEquals("Mia", text(((ModuleMessageVideoConnectingLayoutBinding) part(screen, R.id.connecting_layout)).calleeName));
    }

    @Test
    public void anAnchorsCallRingsAcceptConnectsItAndRefuseTellsTheServerAndCloses() {
        openMain(600);
        // Luna calls the user by video, so the screen opens on its caller layout.
        backend.calls.callUser(LUNA, user, 6, true);
        VideoChatActivity screen = opened(VideoChatActivity.class);
        ModuleMessageVideoConnectingLayoutBinding ringing = part(screen, R.id.connecting_layout);
        assertEquals(View.VISIBLE, ringing.callerLayout.getVisibility());
        assertEquals("Luna", text(ringing.callerName));
        ringing.acceptButton.performClick();
        ModuleMessageVideoChatingLayoutBinding talk = part(screen, R.id.chating_layout);
        // Accepting connects: the talking layout shows and the backend's call state becomes
        // talking.
        idleUntil(() -> talk.hangUpButton.getVisibility() == View.VISIBLE && "talking".equals(lastCall().get("state").getAsString()));
        assertEquals(LUNA, talk.smallVideoContainer.getChildAt(0).getTag());

        backend.calls.callUser(506, user, 5, true);
        VoiceChatActivity voice = opened(VoiceChatActivity.class);
        assertTrue(screen.isFinishing()); // one call at a time
        ModuleMessageVoiceConnectingLayoutBinding answer = part(voice, R.id.connecting_layout);
        assertEquals(View.VISIBLE, answer.answerLayout.getVisibility());
        // Rejecting closes the voice screen at once, and the backend then marks the call ended.
        answer.rejectButton.performClick();
        assertTrue(voice.isFinishing());
        idleUntil(() -> "ended".equals(lastCall().get("state").getAsString()));
    }

    @Test
    public void theAnchorHangingUpOrALostConnectionEndsTheCallWithItsNotice() {
        openMain(600);
        VideoChatActivity first = talking(LUNA);
        backend.calls.media(user, "token"); // it runs out: the app gets a new one and the engine renews it
        idleUntil(() -> !lastCall().get("token_expiring").getAsBoolean());
        // When the anchor hangs up, the end panel shows with its toast and the screen stays open;
        // a lost connection does the same with its own toast.
        backend.calls.hangUp(LUNA);
        ModuleMessageVideoChatEndLayoutBinding end = part(first, R.id.chat_end_layout);
        idleUntil(() -> end.endPanel.getVisibility() == View.VISIBLE);
        assertEquals("The call has ended", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());

        // A second call to another anchor, 508, placed from the same main page.
        VideoChatActivity second = talking(508);
        backend.calls.media(user, "lost");
        ModuleMessageVideoChatEndLayoutBinding end2 = part(second, R.id.chat_end_layout);
        idleUntil(() -> end2.endPanel.getVisibility() == View.VISIBLE && "ended".equals(lastCall().get("state").getAsString()));
        assertEquals("Connection lost", ShadowToast.getTextOfLatestToast());
    }

    /** The report dialog of a video call with Luna that the user hung up. */
    private VideoChatReportDialog reportAfterACall() {
        openMain(600);
        VideoChatActivity screen = talking(LUNA);
        ((ModuleMessageVideoChatingLayoutBinding) part(screen, R.id.chating_layout)).hangUpButton.performClick();
        ModuleMessageVideoChatEndLayoutBinding end = part(screen, R.id.chat_end_layout);
        idleUntil(() -> end.endPanel.getVisibility() == View.VISIBLE);
        end.reportButton.performClick();
        // The report dialog is a fragment found by its tag, so the test waits until the click has
        // added it.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("video_chat_report_dialog") != null);
        return (VideoChatReportDialog) screen.getSupportFragmentManager().findFragmentByTag("video_chat_report_dialog");
    }

    @Test
    public void aReportAfterACallSendsItsReasonsAndScreenshotAndAFailureShowsItsErrorOnce() throws IOException {
        VideoChatReportDialog reportDialog = reportAfterACall();
        VideoChatActivity screen = (VideoChatActivity) reportDialog.getActivity();
        View dialog = reportDialog.getView();
        RecyclerView reasons = dialog.findViewById(R.id.rv_report_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dialog's window draws
        // Picks the first two reasons, sent below as ids 1 and 2.
        reasons.getChildAt(0).findViewById(R.id.iv_report_select).performClick();
        reasons.getChildAt(1).findViewById(R.id.iv_report_select).performClick();

        // Registers a gallery for image GET_CONTENT intents so the screenshot click has an
        // activity to start for its result.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        dialog.findViewById(R.id.iv_screenshot).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A three-byte picture file, whose length is checked again after upload.
        File picture = new File(app.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idleUntil(() -> dialog.findViewById(R.id.iv_screenshot_remove).getVisibility() == View.VISIBLE);

        // The failing path makes the submit fail with code 500 and message "failing", shown in the
        // toast; the second submit then succeeds.
        backend.failingPaths.add("/mohang/gappserv/user/report");
        dialog.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "Report failed code:500 message:failing".equals(ShadowToast.getTextOfLatestToast()));
        backend.failingPaths.clear();
        dialog.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "Report sent".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = backend.calls.reports().get(backend.calls.reports().size() - 1);
        assertEquals("[\"1\",\"2\"]", report.get("report_ids").toString());
        assertEquals(LUNA, report.get("user_id").getAsInt());
        // The uploaded image read back from the backend must have the three bytes written above.
        assertEquals(3, backend.message.upload(report.getAsJsonArray("imgs").get(0).getAsString()).length);
    }

    @Test
    public void aReportWhoseDialogIsClosedBeforeTheAnswerStillSaysItWasSent() {
        VideoChatReportDialog report = reportAfterACall();
        // Submitted and dismissed at once; running the pending fragment transactions makes the
        // removal take effect before the answer.
        report.getView().findViewById(R.id.tv_submit).performClick();
        report.dismiss(); // closed at once, before the server answers
        report.getActivity().getSupportFragmentManager().executePendingTransactions();
        // The success toast must still show for a dialog that is gone.
        idleUntil(() -> "Report sent".equals(ShadowToast.getTextOfLatestToast()));
    }
}
