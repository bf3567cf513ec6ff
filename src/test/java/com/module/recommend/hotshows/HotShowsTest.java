package com.module.recommend.hotshows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.module.recommend.HomeTestCase;
import com.module.recommend.R;
import com.module.user.topup.TopupActivity;
import com.quamelio.media.controller.MediaPlayerController;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.global.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The hot-shows feed from the Home tab's videos button: its videos of the stand-in's anchors on the player. */
public class HotShowsTest extends HomeTestCase {
    private static final String VIDEOS = "/mohang/gappserv/videoRcmd/videos";
    private ActivityController<HotShowsAty> feed;
    private ViewPager2 pager;
    private HotShowsAdapter adapter;
    private int user;

    /** The count of videos watched lives as long as the app's process: each test is a new one. */
    @Before
    public void newProcess() throws Exception {
        Field count = HotShowProtocol.class.getDeclaredField("watchCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    @After
    public void releasePlayer() {
        MediaPlayerController.release("default");
    }

    /**
     * Opens the feed from the Home tab of a new user who watched this many videos before (the player gets a surface,
     * as its view would) and waits for a page.
     */
    private void openFeed(int watchedBefore) {
        View home = openHome().getView();
        user = UserManager.getUserId();
        backend.home.setWatchCount(user, watchedBefore);
        home.findViewById(R.id.recommend_videos).performClick();
        feed = follow(HotShowsAty.class);
        MediaPlayerController.getDefaultInstance().setSurface(new Surface(new SurfaceTexture(1)));
        pager = feed.get().findViewById(R.id.viewpager2);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        adapter = (HotShowsAdapter) pager.getAdapter();
        run(3000); // the swipe hint shows and its demo scroll runs
    }

    /** Lets the clock run (player, animations, delays) until the condition holds. */
    private static void playUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            run(50);
        }
    }

    /** The page's video plays, the videos watched so far counted. */
    private boolean playing(int page, int watched) {
        return adapter.getPlayingPosition() == page && MediaPlayerController.getDefaultInstance().isPlaying()
                && HotShowProtocol.INSTANCE.getWatchCount() == watched;
    }

    private void swipeTo(int page) {
        playUntil(() -> { // a new page of the feed arriving mid-swipe may stop the swipe: swipe again
            boolean idle = pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE;
            if (idle && pager.getCurrentItem() != page) {
                pager.setCurrentItem(page);
            }
            return idle && pager.getCurrentItem() == page;
        });
    }

    private static Dialog shownDialog() {
        playUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.sollelix.android.R.id.dialog_message)).getText().toString();
    }

    private static void confirm(Dialog dialog) {
        dialog.findViewById(com.sollelix.android.R.id.dialog_confirm).performClick();
    }

    @Test
    public void theVideosButtonOpensTheFeedWhichPlaysEachVideoSwipedToUntilTheFreeVideosAreUsed() {
        openFeed(0);
        playUntil(() -> playing(0, 1));
        assertEquals(16, adapter.getItemCount());
        assertTrue(backend.paths().contains("/download/media/video/clip.mp4"));
        // the swipe hint shows once: a touch puts it away for good
        View row = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView;
        playUntil(() -> row.findViewById(R.id.vs_guideline) == null && hint(row).isShown());
        hint(row).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(hint(row).isShown());
        assertEquals(true, PreferenceStoreFactory.getStore().get(app, "moduel_recommend_hotshows_guideline_finger", false));

        for (int page = 1; page < 5; page++) {
            swipeTo(page);
            int p = page;
            playUntil(() -> playing(p, p + 1));
        }
        swipeTo(5); // a sixth video is past the 5 free ones
        assertEquals(app.getString(R.string.hotshows_limit_message), message(shownDialog()));
        assertEquals(4, adapter.getPlayingPosition());
    }

    @Test
    public void theVideoPlaysOnWhenTheUserComesBackToTheApp() {
        openFeed(0);
        playUntil(() -> playing(0, 1));
        feed.pause();
        playUntil(() -> !MediaPlayerController.getDefaultInstance().isPlaying());
        feed.resume();
        run(1000);
        assertTrue(MediaPlayerController.getDefaultInstance().isPlaying());
    }

    /** The hint that the row's stub became (its last view). */
    private static View hint(View row) {
        return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
    }

    @Test
    public void theLimitCountsTheServersViewsLeadsToAVipTopUpThatPlaysTheVideoAndAVipWatchesThePagesToTheEnd() {
        int pagesBefore = requests(VIDEOS);
        openFeed(5); // watched before, e.g. on another phone
        Dialog limit = shownDialog();
        assertEquals(app.getString(R.string.hotshows_limit_message), message(limit));
        limit.findViewById(com.sollelix.android.R.id.dialog_cancel).performClick();
        // a tap on the blocked video tries again
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_player).performClick();
        assertTrue(limit.isShowing());

        confirm(limit);
        Intent topup = shadowOf(feed.get()).getNextStartedActivityForResult().intent;
        assertEquals(TopupActivity.class.getName(), topup.getComponent().getClassName());
        assertTrue(topup.getBooleanExtra("isVipTopup", false));
        assertEquals(17, topup.getIntExtra("formType", 0));
        UserManager.getLoginUser().vip_expire_time = Long.MAX_VALUE; // bought
        shadowOf(feed.get()).receiveResult(topup, Activity.RESULT_OK, null);
        playUntil(() -> playing(0, 6));
        assertFalse(limit.isShowing());

        int[] pages = {1, 15, 19}; // a VIP has no limit; the last of a page loads the next
        for (int i = 0; i < pages.length; i++) {
            swipeTo(pages[i]);
            int page = pages[i];
            int watched = 7 + i;
            playUntil(() -> playing(page, watched));
        }
        assertEquals(20, adapter.getItemCount());
        playUntil(() -> requests(VIDEOS) == pagesBefore + 3); // the third page is empty: no more pages
        playUntil(() -> { // the app may still be reading the empty page: drag until it knows
            drag(pager.getChildAt(0));
            return ShadowDialog.getLatestDialog() != limit && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog noMore = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.hotshows_no_more_message), message(noMore));

        feed.pause().stop().destroy(); // leaving reports the count
        idleUntil(() -> backend.home.watchCount(user) == 9);
    }

    /** A finger dragging the pages up. */
    private static void drag(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The feed's first video (Mia's) playing, with the chat connection up and the user's coins. */
    private void chatReady(long coins) {
        openFeed(0);
        backend.me.setUserField(user, "available_coin", coins);
        playUntil(() -> playing(0, 1) && PrivateChatSocketManager.INSTANCE.isSocketAlive());
    }

    @Test
    public void theChatButtonCallsTheVideosAnchorWhoAccepts() {
        chatReady(600);
        feed.get().findViewById(R.id.btn_chat).performClick();
        playUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = nextStarted();
        assertEquals("com.module.message.video_chat.activity.VideoChatActivity", call.getComponent().getClassName());
        assertTrue(call.getStringExtra("chatUser"), call.getStringExtra("chatUser").contains("\"user_id\":501"));
    }

    @Test
    public void tooFewCoinsOffersCoinsAVipOnlyAnchorOffersVipAndAFailedCallMatchesAnotherAnchorOnce() {
        chatReady(0);
        View chat = feed.get().findViewById(R.id.btn_chat);
        chat.performClick();
        Dialog coins = shownDialog();
        assertEquals(app.getString(R.string.hotshows_user_failed), message(coins));
        confirm(coins);
        assertFalse(shadowOf(feed.get()).getNextStartedActivityForResult().intent.getBooleanExtra("isVipTopup", true));

        backend.me.setUserField(user, "available_coin", 600);
        backend.calls.setVipOnly(505); // Aria, of the fifth video
        swipeTo(4);
        playUntil(() -> playing(4, 2));
        chat.performClick();
        playUntil(() -> ShadowDialog.getLatestDialog() != coins);
        Dialog vip = shownDialog();
        assertEquals(app.getString(R.string.hotshows_send_failed), message(vip));
        confirm(vip);
        assertTrue(shadowOf(feed.get()).getNextStartedActivityForResult().intent.getBooleanExtra("isVipTopup", false));

        int matches = requests("/mohang/gappserv/user/anchorMatch");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); // calls fail plainly
        chat.performClick();
        idleUntil(() -> app.getString(R.string.hotshows_fetch_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(matches + 1, requests("/mohang/gappserv/user/anchorMatch"));
    }
}
