/*
 * Tests the Home tab's hot list: a banner row on top of pages of anchors. It counts requests to
 * the anchors path before and after each step to check paging. The first test checks that the
 * first load shows the banner row plus 16 anchors. It then checks the banner and anchor taps,
 * paging until an empty page stops further requests, and a refresh posted on the EventBus. The
 * second test makes the requests fail, then return nothing, then succeed again. It checks that the
 * retry view, then the empty view, then the list is shown.
 */
package com.module.recommend.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.recommend.HomeTestCase;
import com.module.recommend.R;
import com.module.user.profile.UserProfileActivity;
import com.sollelix.android.common.view.Banner;
import com.sollelix.android.common.view.RefreshHelper;
import com.sollelix.android.common.webview.BrowserActivity;
import com.sollelix.android.eventbus.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class HotFragmentTest extends HomeTestCase {
    /**
     * Used both to count page requests and to make anchor loads fail.
     */
    private static final String ANCHORS = "/mohang/gappserv/recommendAnchorsV2";
    private static final String BANNERS = "/mohang/gappserv/banner/get";

    @Test
    public void homeShowsTheBannersAndPagesOfAnchorsAndABannerOpensItsPage() {
        // The request counter also includes calls made before this test step, so only deltas from
        // this baseline are checked.
        int before = requests(ANCHORS);
        HotFragment hot = child(openHome().getChildFragmentManager(), HotFragment.class);
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        // 17 = 1 banner row + 16 anchors of the first page.
        idleUntil(() -> list.getAdapter().getItemCount() == 17); // the banner row and the first 16 anchors
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null && bannerPager(list) != null
                && bannerPager(list).getAdapter().getCount() == 2); // the banners may come after the anchors
        assertEquals("Mia", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nick_name)).getText());
        ViewPager banners = bannerPager(list);

        // Row 0 holds the banners, so clicking the row itself must start no activity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // the banner row is no anchor
        assertNull(nextStarted());
        banners.getChildAt(0).performClick();
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://h5.service.example/views/vip.html", browser.getStringExtra("NONOLIVE_BROWSER_CONTENT"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // Mia: her profile, with the ids from hers on
        Intent profile = nextStarted();
        // The profile receives the tapped id and the ids of the rows from it to the end of the
        // page: rangeClosed(501, 516) gives 16 ids.
        assertEquals(Arrays.asList(UserProfileActivity.class.getName(), 501, IntStream.rangeClosed(501, 516).boxed().collect(Collectors.toList())),
                Arrays.asList(profile.getComponent().getClassName(), profile.getIntExtra("user_id", 0), profile.getIntegerArrayListExtra("user_id_list")));

        // Reaching the last loaded row asks for the next page, which adds 4 anchors: 17 + 4 = 21.
        list.scrollToPosition(16);
        idleUntil(() -> list.getAdapter().getItemCount() == 21); // the last 4 anchors
        list.scrollToPosition(20);
        // Three requests in total: page 1, page 2, and a third page that came back empty.
        idleUntil(() -> requests(ANCHORS) == before + 3 && hot.refreshHelper.getState() == RefreshHelper.STATE_NONE);
        list.scrollToPosition(0);
        // Scrolling away and back to the end would trigger a load if more pages were expected; the
        // assertions below show that none is asked for.
        list.scrollToPosition(20); // page 3 was empty: no more pages are asked for
        idleUntil(() -> list.findViewHolderForAdapterPosition(20) != null);
        assertEquals(RefreshHelper.STATE_NONE, hot.refreshHelper.getState());
        assertEquals(before + 3, requests(ANCHORS));

        EventBus.getDefault().post(new EventWrapper<>(0x4001)); // asks the hot list to refresh
        // The refresh must send exactly one new anchors request.
        idleUntil(() -> requests(ANCHORS) == before + 4);
    }

    private static ViewPager bannerPager(RecyclerView list) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Returns null while row 0 is not bound; otherwise it returns the Banner's first child as
        // its pager.
        return row == null ? null : (ViewPager) ((Banner) row.itemView.findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void aFailedLoadShowsRetryAndNothingToRecommendShowsTheEmptyView() {
        backend.failingPaths.add(ANCHORS);
        backend.failingPaths.add(BANNERS);
        int toasts = ShadowToast.shownToastCount();
        HotFragment hot = child(openHome().getChildFragmentManager(), HotFragment.class);
        View retry = hot.getView().findViewById(R.id.retry_button);
        // Two new toasts are expected, one for each failed path, so the wait covers the handling
        // of both failures.
        idleUntil(() -> retry.isShown() && ShadowToast.shownToastCount() == toasts + 2); // both failures handled

        backend.failingPaths.clear();
        // With no recommendations, the next load succeeds but is empty, which shows the empty view
        // instead of the retry view.
        backend.home.clearRecommendations();
        retry.performClick();
        View empty = hot.getView().findViewById(R.id.empty_button);
        idleUntil(empty::isShown);

        backend.home.reset();
        empty.performClick();
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        // The reset data brings back the full first page of 17 items.
        idleUntil(() -> list.isShown() && list.getAdapter().getItemCount() == 17);
        assertTrue(!empty.isShown() && !retry.isShown());
    }
}
