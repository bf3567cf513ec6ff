/*
 * Drives the Match tab of the main page through Robolectric and checks it against the backend's
 * match, me and failingPaths controls. Each test logs in as a guest and opens the tab with
 * openMatchTab, which must come before startRandomMatch. startRandomMatch clicks the start button,
 * keeps the UserRandomMatchActivity it opened in random, and returns the result dialog. resetMatch
 * resets backend.match after every test.
 */
package com.module.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.module.match.user_random_match.RandomMatchDialog;
import com.module.match.user_random_match.UserRandomMatchActivity;
import com.module.message.databinding.ModuleMessageVideoConnectingLayoutBinding;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.common.view.tabcloud.TagCloudView;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchTabTest extends AppTestCase {
    /**
     * Anchor user ids in the backend's match data, the only two that the first test leaves online.
     */
    private static final int HANA = 601;
    private static final int CAMILA = 603;
    /**
     * Set by startRandomMatch; the fail-dialog test waits on it to finish.
     */
    private UserRandomMatchActivity random;

    @After
    public void resetMatch() {
        backend.match.reset();
    }

    /** The app started to its main page (launcher, guest login) with the Match tab shown. */
    private UserMainActivity openMatchTab() {
        loginAsGuest();
        nextStarted(); // a new user's profile screen
        UserMainActivity main = openMainPage();
        ((TabLayout) main.findViewById(R.id.main_tab_bar)).getTabAt(1).select();
        // The Match page appears only after the tab is selected and the looper runs, so this polls
        // for the start button; returning sooner would leave callers with a null view.
        idleUntil(() -> main.findViewById(R.id.start_button) != null);
        return main;
    }

    /** Start on the Match page, then the random match's result dialog. */
    private Dialog startRandomMatch(UserMainActivity main) {
        main.findViewById(R.id.start_button).performClick();
        // follow picks up the activity that the click started, so random is set before the dialog
        // wait.
        random = follow(UserRandomMatchActivity.class).get();
        // Waits on the RandomMatchDialog type so that an older dialog is never taken for the match
        // result.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RandomMatchDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMatchShowsTheFreeAnchorWithTheBestDegreeAndAcceptVideoCallsHer() {
        // The accept path opens a video call screen, so camera and microphone are granted before
        // anything starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Of all the anchors, only Hana and Camila stay online, so the match chooses between just
        // those two.
        for (int id : backend.match.anchorIds()) {
            backend.match.setOnline(id, id == HANA || id == CAMILA);
        }
        UserMainActivity main = openMatchTab();
        backend.me.setUserField(UserManager.getUserId(), "available_coin", 600);
        // The match starts only once the chat socket is alive, so the call from the dialog has a
        // live socket.
        idleUntil(PrivateChatSocketManager.INSTANCE::isSocketAlive);
        Dialog dialog = startRandomMatch(main);

        assertEquals("It's a match!", text(dialog.getWindow().getDecorView(), R.id.tv_match_title));
        // a new guest (age 0), Hana (22) before Camila (28): 99 - 2 * 22
        assertEquals("Matching degree: 55%", text(dialog.getWindow().getDecorView(), R.id.tv_match_fate));
        // Tapping the action row starts a video call to the matched anchor; the ringing screen's
        // callee name shows that the better match, Hana, was chosen.
        dialog.findViewById(R.id.ll_match_action).performClick();
        VideoChatActivity call = opened(VideoChatActivity.class);
        ModuleMessageVideoConnectingLayoutBinding ringing = DataBindingUtil.getBinding(call.findViewById(R.id.connecting_layout));
        assertEquals("Hana", ringing.calleeName.getText().toString());
    }

    @Test
    public void noAnchorFreeShowsTheFailDialogWhoseClosingReturnsToTheMatchPage() {
        // With every anchor offline, the random match finds no one and shows the fail dialog.
        for (int id : backend.match.anchorIds()) {
            backend.match.setOnline(id, false);
        }
        UserMainActivity main = openMatchTab();
        Dialog dialog = startRandomMatch(main);

        assertEquals("No one is free right now", text(dialog.getWindow().getDecorView(), R.id.tv_match_title));
        // Back on the dialog finishes the random match activity, and its finishing brings the
        // Match page's start button back on screen.
        dialog.onBackPressed();
        idleUntil(random::isFinishing);
        assertTrue(main.findViewById(R.id.start_button).isShown());
    }

    @Test
    public void aFailedRecommendListIsToasted() {
        // Every request to this path fails, so opening the pager's second page fails the recommend
        // list load.
        backend.failingPaths.add("/mohang/gappserv/user/anchorMatch/list");
        UserMainActivity main = openMatchTab();
        ((ViewPager) main.findViewById(R.id.match_pager)).setCurrentItem(1);
        // The toast comes only after the failed request returns, so its text is polled.
        idleUntil(() -> "Request failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forYouShowsEveryRecommendedAnchorAsATagAndATapFillsThePanels() {
        UserMainActivity main = openMatchTab();
        ((TabLayout) main.findViewById(R.id.match_tabs)).getTabAt(1).select();
        TagCloudView cloud = main.findViewById(R.id.tag_cloud);
        idleUntil(() -> cloud.getChildCount() > 0);

        // Reads each tag's nickname in child order, which is the order the cloud lays them out.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cloud.getChildCount(); i++) {
            names.add(text(cloud.getChildAt(i), R.id.tv_nick_name));
        }
        // best match for a new guest (age 0) first: the youngest
        assertEquals(Arrays.asList("Hana", "Yuna", "Sara", "Noor", "Camila", "Elif"), names);
        // Child 2 is Sara in the order above; clicking her fills the panels with her nickname,
        // age, city and bio.
        cloud.getChildAt(2).performClick();
        assertEquals(Arrays.asList("Sara", "25", "Lisbon", "I sing badly and laugh loudly."), Arrays.asList(
                text(main, R.id.nickname_text), text(main, R.id.user_age_text), text(main, R.id.city_text), text(main, R.id.bio_text)));
    }

    /**
     * Reads a TextView of the whole activity by id, used for the detail panels.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
