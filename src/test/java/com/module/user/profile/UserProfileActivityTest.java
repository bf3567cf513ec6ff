/*
 * Drives the profile screen under Robolectric, reaching it the way a user does: through Home's Hot
 * list or the Me tab's profile button. Each anchor test calls openHot, then openProfile, and shown
 * stores the activity and its head binding in the fields that all later assertions and refresh
 * read. Screen behaviour is shaped beforehand through the inherited backend object. A reload is
 * detected by counting requests to the profile path. resetFlags undoes the backend changes that
 * the photo and voice tests make, so the tests do not depend on their order.
 */
package com.module.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.message.chat.activity.ChatActivity;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.module.recommend.HomeTestCase;
import com.module.recommend.hot.HotFragment;
import com.module.user.databinding.ModuleUserProfileActivityHeadBinding;
import com.quamelio.media.framework.util.HashUtil;
import com.quamelio.media.player.AudioPlayer;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.common.utils.PathUtils;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.FeatureFlags;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.supreshe.android.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Profiles from the app's start: Home's Hot list (guest login, main page) opens an anchor's profile; the Me tab
 * opens the user's own.
 */
public class UserProfileActivityTest extends HomeTestCase {
    /**
     * Counted by requests() to detect that the page reloaded; the failing-load test also adds it
     * to backend.failingPaths so that every profile request fails.
     */
    private static final String PROFILE = "/mohang/gappserv/user/profile";
    private HotFragment hot;
    /**
     * Rebound by shown and refresh, so after next_user or a reload both fields point at the screen
     * shown last rather than the first one opened.
     */
    private UserProfileActivity profile;
    private ModuleUserProfileActivityHeadBinding head;

    /**
     * Runs after each test: it turns the private-photo feature back to 0 and empties the voice
     * intro of user 502, which setPrivatePhotos and the voice test change.
     */
    @After
    public void resetFlags() {
        backend.config.setFeature("profile_private_pic", 0);
        backend.me.setUserField(502, "voice_intro", "");
    }

    /**
     * Keeps the HotFragment found among the child fragments of Home, because openProfile and the
     * failing-load test read its list.
     */
    private void openHot() {
        hot = child(openHome().getChildFragmentManager(), HotFragment.class);
    }

    /** Taps the Hot list's row (1 is the first anchor, Mia) and waits for the profile to show the anchor. */
    private void openProfile(int row, String nickName) {
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        // row waits until a holder exists for that position, so the click still lands when the
        // list is loaded late.
        row(list, row).performClick();
        shown(follow(UserProfileActivity.class).get(), nickName);
    }

    /**
     * contentEquals compares the characters of the displayed CharSequence, so a styled text still
     * matches the plain nickname.
     */
    private void shown(UserProfileActivity screen, String nickName) {
        profile = screen;
        // The head is a data-bound include, so findBinding returns the binding already attached to
        // that view instead of inflating a new one.
        head = DataBindingUtil.findBinding(profile.findViewById(R.id.profile_head));
        idleUntil(() -> nickName.contentEquals(head.nickName.getText()));
    }

    /**
     * Holders only exist for laid-out positions, so the condition waits for layout; a position the
     * adapter never reaches keeps the wait running.
     */
    private static View row(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the head binding again, notes the request count, and then posts event 12297. It waits
     * for a new profile request and for the page state to return to 0, so assertions after it see
     * the reloaded data.
     */
    private void refresh() {
        head = DataBindingUtil.findBinding(profile.findViewById(R.id.profile_head));
        int asked = requests(PROFILE);
        EventBus.getDefault().post(new EventWrapper<>(12297));
        idleUntil(() -> requests(PROFILE) > asked && profile.pageStateHelper.getState() == 0);
    }

    /**
     * The fetch alone does not finish the change: the wait ends only when FeatureConfigManager
     * reports the flag as enabled exactly when on is 1, so the next page load reads the new value.
     */
    private void setPrivatePhotos(int on) {
        backend.config.setFeature("profile_private_pic", on);
        FeatureFlags.fetch();
        idleUntil(() -> FeatureConfigManager.getInstance().isProfilePrivatePicEnabled() == (on == 1));
    }

    @Test
    public void anAnchorsProfileShowsItsDetailsTagsAndGiftsPagesItsDynamicsAndWalksTheIdList() {
        openHot();
        // Set off explicitly, so the hidden private-photo section below does not depend on what an
        // earlier fetch left.
        setPrivatePhotos(0);
        openProfile(1, "Mia");
        assertEquals("Singer from Lisbon", head.intro.getText().toString());
        assertEquals("80%", head.replyRate.getText().toString());
        assertEquals(4.0f, head.replyRateBar.getRating(), 0.01f);
        assertEquals("3.2 km", head.distance.getText().toString());
        assertEquals("Travel", text(row(head.tagList, 1), R.id.tag));
        assertEquals("x3", text(row(head.giftList, 0), R.id.quantity));
        assertEquals(View.GONE, head.privatePhotoSection.getVisibility()); // the flag is off
        // Opening an anchor's profile records the viewer. This user heads the backend's visitor
        // list for user 501, and the enter_anchor_profile scene is reported for the session.
        int user = UserManager.getUserId();
        assertEquals(user, backend.me.visitors(501).get(0).getAsJsonObject().get("user_id").getAsInt());
        assertTrue(backend.sessionScenes(user).contains("enter_anchor_profile"));

        RecyclerView dynamics = profile.findViewById(R.id.dynamic_list);
        assertEquals("Good morning", text(row(dynamics, 0), R.id.dynamic_content));
        // The first page holds 10 dynamics. Scrolling to index 9 loads a second page of 2, giving
        // 12, and scrolling to index 11 asks for no further page.
        assertEquals(10, dynamics.getAdapter().getItemCount());
        dynamics.scrollToPosition(9);
        idleUntil(() -> dynamics.getAdapter().getItemCount() == 12); // the second page is appended
        dynamics.scrollToPosition(11);
        assertEquals("Hello", text(row(dynamics, 11), R.id.dynamic_content));
        assertEquals(12, dynamics.getAdapter().getItemCount()); // no third page

        // A new UserProfileActivity is started for the next id, and shown rebinds profile and head
        // to it; the second anchor has a single dynamic.
        profile.findViewById(R.id.next_user).performClick();
        shown(follow(UserProfileActivity.class).get(), "Luna"); // the next id of Home's list
        assertEquals(View.GONE, head.introSection.getVisibility()); // no intro, tags, gifts or voice
        assertEquals(View.GONE, head.giftTitle.getVisibility());
        assertEquals(View.GONE, head.voiceIntro.getVisibility());
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.dynamic_list)).getAdapter().getItemCount());

        // pulling the list down beyond its start, far enough, refreshes the page
        CoordinatorLayout page = profile.findViewById(R.id.loading_container);
        View list = profile.findViewById(R.id.dynamic_list);
        // The same proof refresh() uses: one more profile request, and the page state back to 0.
        int asked = requests(PROFILE);
        assertTrue(page.onStartNestedScroll(list, list, View.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        // A negative dy equal to the page height is reported as unconsumed scroll, that is, an
        // overscroll past the list's top; the int[2] receives the consumed amounts.
        page.onNestedScroll(list, 0, 0, 0, -page.getHeight(), ViewCompat.TYPE_TOUCH, new int[2]);
        page.onStopNestedScroll(list, ViewCompat.TYPE_TOUCH);
        idleUntil(() -> requests(PROFILE) > asked && profile.pageStateHelper.getState() == 0);
    }

    @Test
    public void theChatButtonOpensTheChatWithTheAnchorAndTheCallButtonsPlaceCalls() {
        // Granted up front, because the call buttons below start video calls.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        backend.calls.setAnswer(503, "refuse"); // the call ends here, not in a later test
        openHot();
        openProfile(3, "Sofia");
        profile.findViewById(R.id.chat).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the anchor's user id, 503, passed as conversationIdentify.
        assertEquals(503, chat.getIntExtra("conversationIdentify", 0));

        // The call is placed only after the private chat socket is up.
        idleUntil(PrivateChatSocketManager.INSTANCE::isSocketAlive);
        // With 600 coins the call screen opens. The backend refuses the call, as set above, so
        // that screen finishes by itself and the wait ends.
        backend.me.setUserField(UserManager.getUserId(), "available_coin", 600);
        profile.findViewById(R.id.type_six_action).performClick();
        VideoChatActivity call = opened(VideoChatActivity.class);
        idleUntil(call::isFinishing);

        backend.me.setUserField(UserManager.getUserId(), "available_coin", 0); // too few coins: a top-up is offered
        profile.findViewById(R.id.type_five_action).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The top-up dialog is told apart by its message text, read from the shared dialog layout.
        assertEquals(app.getString(R.string.recharge_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void privatePhotosAreLockedForANonVipOpenForAVipAndHiddenWithTheFlagOff() {
        openHot();
        setPrivatePhotos(1);
        openProfile(1, "Mia");
        // With the feature on and a non-VIP viewer, the anchor has 2 private photos: the first
        // shows its lock and the second does not.
        assertEquals("2", head.privatePhotoCount.getText().toString());
        View locked = row(head.privatePhotoList, 0);
        assertTrue(locked.findViewById(R.id.lock).isShown());
        assertFalse(row(head.privatePhotoList, 1).findViewById(R.id.lock).isShown());
        locked.performClick(); // the gallery shows it locked too
        Dialog gallery = ShadowDialog.getLatestDialog();
        idleUntil(() -> gallery.findViewById(R.id.gallery_lock) != null);
        assertTrue(gallery.findViewById(R.id.gallery_lock).isShown());
        gallery.dismiss(); // closing it reloads the page
        idleUntil(() -> profile.pageStateHelper.getState() == 0);
        head.privatePhotoMore.performClick();
        // The More button starts a screen for this anchor, user 501.
        assertEquals(501, nextStarted().getIntExtra("user_id", 0));

        // Long.MAX_VALUE as the VIP expiry makes the viewer VIP. queryUserAsset reloads the
        // account, so UserManager.isVip is true before the page reloads and the first photo opens
        // unlocked.
        backend.me.setUserField(UserManager.getUserId(), "vip_expire_time", Long.MAX_VALUE);
        new AccountApi().queryUserAsset();
        idleUntil(() -> UserManager.isVip);
        refresh();
        assertFalse(row(head.privatePhotoList, 0).findViewById(R.id.lock).isShown());

        // Turning the feature off and reloading hides the whole section, not just the locks.
        setPrivatePhotos(0);
        refresh();
        assertEquals(View.GONE, head.privatePhotoSection.getVisibility());
    }

    @Test
    public void theVoiceIntroDownloadsPlaysAndStopsAndAFailedDownloadSaysSo() {
        openHot();
        openProfile(1, "Mia");
        // AudioPlayer is queried by this local path: the cache directory, then a hash of the
        // resolved download URL, then ".dd". Playback is checked on the cached file, not the URL.
        String cached = PathUtils.getCacheDir() + "/" + HashUtil.hash(DispatcherUrls.resolveDownloadUrl("/voice/501.wav")) + ".dd";
        head.voiceIntro.performClick();
        // The first tap downloads the file and then plays it, so the test waits; the second tap
        // stops playback at once, with no wait.
        idleUntil(() -> AudioPlayer.isPlaying(cached));
        head.voiceIntro.performClick();
        assertFalse(AudioPlayer.isPlaying(cached));

        // User 502 gets a voice path whose download fails; resetFlags empties it again after the
        // test.
        backend.me.setUserField(502, "voice_intro", "/voice/none.wav");
        profile.findViewById(R.id.next_user).performClick();
        shown(follow(UserProfileActivity.class).get(), "Luna");
        head.voiceIntro.performClick();
        idleUntil(() -> "Download failed, please retry again.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the download spinner is hidden again.
        assertEquals(View.GONE, head.voiceLoading.getVisibility());
    }

    @Test
    public void aFailedLoadIsToastedAndTheNextRefreshShowsTheProfileAndNoIdClosesTheScreen() {
        openHot();
        // Every profile request fails until the list is cleared, so the first load ends with the
        // "failing" toast.
        backend.failingPaths.add(PROFILE);
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        // The row is clicked directly instead of through openProfile, which would wait for a
        // nickname that never appears.
        row(list, 1).performClick();
        profile = follow(UserProfileActivity.class).get();
        idleUntil(() -> "failing".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.binding.refreshLayout.isRefreshing()); // the indicator is finished too
        // Even after a failure the page state is 0, the same value refresh() waits for.
        assertEquals(0, profile.pageStateHelper.getState());
        backend.failingPaths.clear();
        refresh();
        shown(profile, "Mia");

        // Launching with id 0 starts a profile screen that finishes at once.
        UserProfileActivity.launch(profile, 0);
        assertTrue(follow(UserProfileActivity.class).get().isFinishing());
    }

    @Test
    public void theOwnProfileFromTheMeTabPublishesADynamicAndReloadsAfterAnEdit() {
        UserMainActivity main = (UserMainActivity) openHome().getActivity();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(3);
        // Pager index 3 is the Me tab; its profile button may not exist right after the page
        // change, so the test waits until it is shown.
        idleUntil(() -> main.findViewById(R.id.profile_button) != null && main.findViewById(R.id.profile_button).isShown());
        main.findViewById(R.id.profile_button).performClick();
        shown(follow(UserProfileActivity.class).get(), UserManager.getLoginUser().nick_name);
        // The user's own profile shows no bottom bar and starts with an empty dynamics list.
        assertEquals(View.GONE, profile.findViewById(R.id.bottom_bar).getVisibility());
        RecyclerView dynamics = profile.findViewById(R.id.dynamic_list);
        assertEquals(0, dynamics.getAdapter().getItemCount());

        profile.findViewById(R.id.publish_dynamic).performClick();
        PublishDynamicActivity publish = follow(PublishDynamicActivity.class).get();
        publish.findViewById(R.id.publish_button).performClick(); // nothing typed: refused
        idleUntil(() -> "empty content".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) publish.findViewById(R.id.publish_content)).setText("My first post");
        publish.findViewById(R.id.publish_button).performClick();
        idleUntil(publish::isFinishing);
        // The new post appears in the list after the publish screen closes, with no explicit
        // refresh from the test.
        idleUntil(() -> dynamics.getAdapter().getItemCount() == 1);
        assertEquals("My first post", text(row(dynamics, 0), R.id.dynamic_content));

        profile.findViewById(R.id.edit_profile).performClick();
        Intent edit = nextStarted();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        int asked = requests(PROFILE);
        // Returning RESULT_OK from the edit screen makes the profile reload, seen as one more
        // profile request.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);
        idleUntil(() -> requests(PROFILE) > asked);
    }
}
