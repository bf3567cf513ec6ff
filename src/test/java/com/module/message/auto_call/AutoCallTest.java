/*
 * Runs the auto-call flows from login through Robolectric and checks both the screens and what the
 * backend recorded. mainPage logs in with the given Runnable and waits until both media files
 * named in preferences exist. It then opens the main page and asserts that this start fetches no
 * media again. teaserPlayed builds on mainPage to reach an auto video call whose teaser has
 * played. Settings changed by a test live in backend.config and in the SystemConfigManager
 * singleton, so resetConfig clears both after every test. Timed steps of the calls are reached by
 * advancing main looper time with idleFor.
 */
package com.module.message.auto_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.vending.billing.InAppBillingService;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.module.message.R;
import com.module.message.auto_call.activity.AutoVideoChatActivity;
import com.module.message.auto_call.activity.AutoVoiceChatActivity;
import com.module.message.auto_call.resource.VideoResManager;
import com.module.message.chat.activity.ChatActivity;
import com.module.message.databinding.ModuleMessageAutoVideoChatingLayoutBinding;
import com.module.message.databinding.ModuleMessageAutoVoiceConnectingLayoutBinding;
import com.module.message.databinding.ModuleMessageVideoConnectingLayoutBinding;
import com.module.user.topup.TopupActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.FeatureFlags;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.global.call.CallErrorHandler;
import com.sollelix.android.global.call.CallRequester;
import com.sollelix.android.global.session.SessionManager;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The auto calls from the app's start: their media fetched at login, the scheduled voice calls of a chat, and the
 * video call that a non-VIP gets instead of a real one.
 */
public class AutoCallTest extends AppTestCase {
    /**
     * Path of the media request; counting its requests shows whether the media were fetched again.
     */
    private static final String MEDIA = "/mohang/gappserv/user/media";
    /**
     * User ids in the backend data: Lena writes to the user first, and Luna is the anchor the
     * video call goes to.
     */
    private static final int LENA = 20001;
    private static final int LUNA = 502;

    @Before
    public void grantCallPermissions() {
        // Granted before each test so that both the voice and video call screens can open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The settings are process-wide: the next test starts from a fresh install's. */
    @After
    public void resetConfig() {
        backend.config.reset();
        // Clearing only the backend would leave the singleton's loaded config in place for the
        // next test.
        SystemConfigManager.getInstance().clearConfig(app);
    }

    /** Logs in, waits for both media files, and opens the main page on the next start. */
    private UserMainActivity mainPage(Runnable login) {
        login.run();
        nextStarted(); // the new user's profile screen
        // Login starts both downloads; the wait checks the files themselves through the paths
        // stored in preferences.
        idleUntil(() -> downloaded("SP_AUTO_CALL_VOICE_RES_PATH") && downloaded("SP_AUTO_CALL_VIDEO_RES_PATH"));
        // Counted after both downloads, so that any media request made by the next start shows as
        // a difference.
        int fetched = requests(MEDIA);
        UserMainActivity main = openMainPage();
        assertEquals("the next start keeps the files", fetched, requests(MEDIA));
        return main;
    }

    private boolean downloaded(String pathKey) {
        // isFile() stays false until the stored path names an existing regular file.
        return new File((String) PreferenceStoreFactory.getStore().get(app, pathKey, "")).isFile();
    }

    private void facebookLogin(String account) {
        SplashActivity splash = splashWithLoginButtons();
        // The login button needs the Facebook SDK initialized, so the wait comes before the click.
        idleUntil(FacebookSdk::isInitialized);
        splash.findViewById(com.supreshe.android.R.id.facebook_login).performClick();
        // The click starts sign-in for a result; feeding back RESULT_OK with the result
        // LoginManager.resultFor builds for the account and token completes the login in the app.
        ShadowActivity.IntentForResult signIn = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).receiveResult(signIn.intent, Activity.RESULT_OK, LoginManager.resultFor(account, "fb-token"));
        nextStarted(); // the sign-in screen
        idleUntil(splash::isFinishing);
    }

    /** The auto voice call that the app opens (its timer runs in real time). */
    private ModuleMessageAutoVoiceConnectingLayoutBinding ringing() {
        AutoVoiceChatActivity call = opened(AutoVoiceChatActivity.class);
        return DataBindingUtil.getBinding(call.findViewById(R.id.connecting_layout));
    }

    @Test
    public void aChatRingsTheAutoVoiceCallAfterEachIntervalTwiceAndRefusingEndsIt() throws Exception {
        // Intervals of 1 for both auto calls, so the test waits for them in seconds.
        backend.config.setSetting("call", "first_auto_call_interval", 1);
        backend.config.setSetting("call", "second_auto_call_interval", 1);
        mainPage(this::loginAsGuest);
        // The scheduled calls read the interval from SystemConfigManager, so the test waits until
        // the app has loaded the new value.
        idleUntil(() -> SystemConfigManager.getInstance().getSecondAutoCallInterval() == 1);
        int user = UserManager.getUserId();
        idleUntil(PrivateChatSocketManager.INSTANCE::isSocketAlive);
        backend.chat.sendMessage(LENA, user, "hi"); // Lena writes first: the chat knows her
        // The chat is opened only once Lena is stored locally for this user.
        idleUntil(() -> DatabaseManager.getInstance().getUser(user, LENA) != null);
        ((IChatService) ARouter.getInstance().build("/msg/provider").navigation()).openChat(LENA);
        follow(ChatActivity.class);

        // Opening the chat schedules the first auto voice call, which rings without any further
        // step.
        ModuleMessageAutoVoiceConnectingLayoutBinding first = ringing();
        assertEquals("Lena", first.y.getText().toString());
        // While the auto call rings, the user's status is connecting; once it ends it goes back to
        // leisure.
        assertEquals("connecting", UserManager.status);
        first.a.performClick();
        shadowMainLooper().idleFor(Duration.ofSeconds(5)); // the greeting starts 5 s after the answer
        assertEquals(View.VISIBLE, first.n.getVisibility());
        // Checked 5 s after the click, before the bill dialog is due, so the latest alert dialog
        // must not be showing yet.
        assertFalse("no bill dialog while it plays", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowMainLooper().idleFor(Duration.ofSeconds(2)); // it plays its 2 s, then the bill dialog
        AlertDialog bill = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(bill.isShowing());
        // Dismissing the bill dialog finishes the call's activity, which is reached through its
        // root view's context.
        bill.dismiss();
        shadowMainLooper().idle();
        assertTrue(((Activity) first.getRoot().getContext()).isFinishing());
        assertEquals("leisure", UserManager.status);

        // After the first call ends, the second one rings once the next interval has passed.
        ModuleMessageAutoVoiceConnectingLayoutBinding second = ringing();
        // Clicking this view ends the second call at once, without the bill dialog that the first
        // one showed.
        second.d.performClick();
        assertTrue(((Activity) second.getRoot().getContext()).isFinishing());
        assertEquals("leisure", UserManager.status);
        // A real sleep longer than the 1 s interval lets any further scheduled call fire before
        // the check that no activity started.
        Thread.sleep(1500);
        shadowMainLooper().idle();
        assertNull("no third call", nextStarted());
    }

    @Test
    public void noAutoCallForAPayingUserWhenTheConfigClosesItOrTheFeatureIsOff() {
        loginAsGuest();
        // Only the voice media is awaited here, since shouldStartCallLogic is asked without
        // opening the main page.
        idleUntil(() -> downloaded("SP_AUTO_CALL_VOICE_RES_PATH"));
        AutoCallManager calls = AutoCallManager.getInstance();
        // A new guest who has paid nothing starts with the auto-call logic allowed.
        assertTrue(calls.shouldStartCallLogic());

        backend.config.setSetting("call", "close_auto_call", 1);
        // The new setting reaches the app only through a request that loads settings; the wait
        // then checks the value actually loaded.
        SessionManager.getInstance().sendRequest("enter_chat_page");
        idleUntil(() -> SystemConfigManager.getInstance().getCloseAutoCall() == 1);
        assertFalse(calls.shouldStartCallLogic());
        // Clearing both the backend and the singleton restores the default, which allows the calls
        // again.
        backend.config.reset();
        SystemConfigManager.getInstance().clearConfig(app);
        assertTrue(calls.shouldStartCallLogic());

        // the flags as a new login fetches them (the manager is process-wide: its first use was an earlier login)
        FeatureConfigManager features = FeatureConfigManager.getInstance();
        backend.config.setFeature("auto_voice_call", 0);
        // The fetch completes later, so the flag is polled through the manager.
        FeatureFlags.fetch();
        idleUntil(() -> !features.isAutoVoiceCallEnabled());
        assertFalse(calls.shouldStartCallLogic());
        backend.config.reset();
        FeatureFlags.fetch();
        idleUntil(features::isAutoVoiceCallEnabled);
        assertTrue(calls.shouldStartCallLogic());

        // coins bought on the top-up page: from the next start on, a paying user
        TopupActivity topup = track(Robolectric.buildActivity(TopupActivity.class, new Intent(app, TopupActivity.class)).setup()).get();
        RecyclerView coins = topup.findViewById(com.module.user.R.id.top_up_recycler_view);
        idleUntil(() -> coins.getChildCount() > 3);
        // Sets the result of the next in-app purchase, so clicking the third coin item completes a
        // purchase of coins_600.
        InAppBillingService.setPurchase("coins_600");
        coins.getChildAt(2).performClick();
        // The top-up page finishes once the purchase is done; the main page of the next start is
        // where the user first counts as paying.
        idleUntil(topup::isFinishing);
        openMainPage();
        assertFalse(calls.shouldStartCallLogic());
    }

    /** A non-VIP's video call to an anchor: the auto video call, answered after 5 s, and its teaser played. */
    private AutoVideoChatActivity teaserPlayed(String account, long coins) {
        // A Facebook login with a separate account per test gives each test its own new user.
        UserMainActivity main = mainPage(() -> facebookLogin(account));
        // Sets the server balance from which the teaser's fee is taken.
        backend.me.setUserField(UserManager.getUserId(), "available_coin", coins);
        // A non-VIP's call request to Luna opens AutoVideoChatActivity instead of a real call, as
        // the next lines check.
        new CallRequester().refreshChatUser(6, LUNA, new CallErrorHandler(main));
        AutoVideoChatActivity call = opened(AutoVideoChatActivity.class);
        ModuleMessageVideoConnectingLayoutBinding ringing = DataBindingUtil.getBinding(call.findViewById(R.id.connecting_layout));
        assertEquals("anchor502", ringing.calleeName.getText().toString()); // her login name
        ModuleMessageAutoVideoChatingLayoutBinding talk = DataBindingUtil.getBinding(call.findViewById(R.id.chating_layout));
        assertTrue(talk.largeVideoContainer.getChildAt(0) instanceof SurfaceView); // the local preview
        assertEquals("connecting", UserManager.status);

        // After 5 s of looper time the call counts as answered: the hang-up button shows, the name
        // is Luna and the status is chating.
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, talk.hangUpButton.getVisibility());
        assertEquals("Luna", talk.nameText.getText().toString());
        assertEquals("chating", UserManager.status);
        assertTrue(talk.smallVideoContainer.getChildAt(0) instanceof SurfaceView);
        giveSurface(talk.largeVideoContainer); // the teaser's view: it plays once it has its surface
        // Lets 2500 ms pass for the teaser to play to its end before the callers check the charge
        // or the recharge view.
        run(2500);
        return call;
    }

    /** Robolectric creates no surface for a SurfaceView: its callbacks get one made here. */
    private static void giveSurface(ViewGroup container) {
        // A Surface can only be built on a SurfaceTexture, so a new one backs it.
        Surface surface = new Surface(new SurfaceTexture(3));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        ShadowSurfaceView view = Shadow.extract(container.getChildAt(0));
        // Each callback the view registered gets created and then changed with a 32 by 32 size, in
        // the order a real surface would send them.
        for (SurfaceHolder.Callback callback : view.getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 32, 32);
        }
    }

    @Test
    public void anAutoVideoCallClosedBeforeItConnectsStaysEnded() {
        UserMainActivity main = mainPage(() -> facebookLogin("fb-auto-video-3"));
        // The same call request as in teaserPlayed, but the call is cancelled on the connecting
        // screen before the 5 s answer.
        new CallRequester().refreshChatUser(6, LUNA, new CallErrorHandler(main));
        AutoVideoChatActivity call = opened(AutoVideoChatActivity.class);
        ((ModuleMessageVideoConnectingLayoutBinding) DataBindingUtil.getBinding(call.findViewById(R.id.connecting_layout))).cancelButton.performClick();
        // Letting the 5 s pass shows that the cancelled call does not connect later and the status
        // stays leisure.
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals("leisure", UserManager.status);
    }

    @Test
    public void aNonVipsVideoCallPlaysTheTeaserToItsEndAndIsCharged() {
        // Starts with 30 coins; the remaining balance of 10 below means the teaser cost 20.
        teaserPlayed("fb-auto-video-1", 30);
        int user = UserManager.getUserId();
        // The charge is recorded after the teaser ends, so its count is polled.
        idleUntil(() -> backend.autoCalls.charges(user).size() == 1);
        JsonObject charge = backend.autoCalls.charges(user).get(0);
        assertEquals("Video chat fee", charge.get("title").getAsString());
        assertEquals(20, charge.get("scene").getAsInt());
        assertEquals(10, backend.user(user).get("available_coin").getAsLong());
        assertTrue(VideoResManager.isVideoPlayed());
    }

    @Test
    public void aTeaserTheBalanceCannotPayShowsTheRechargeView() {
        // With a balance of 0 the teaser cannot be paid for, so no charge is recorded and the
        // bills_lack_dialog fragment opens instead.
        AutoVideoChatActivity call = teaserPlayed("fb-auto-video-2", 0);
        idleUntil(() -> call.getSupportFragmentManager().findFragmentByTag("bills_lack_dialog") != null);
        List<?> charges = backend.autoCalls.charges(UserManager.getUserId());
        assertTrue(charges.isEmpty());
        ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag("bills_lack_dialog")).dismiss();
        shadowMainLooper().idle();
        assertTrue(call.isFinishing());
        assertEquals("leisure", UserManager.status);
    }
}
