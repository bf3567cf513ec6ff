/*
 * Tests the lazily loaded Nearby page inside Home. Opening Home alone must send no nearby request.
 * Selecting the Nearby tab loads 20 users, placed on the radar in order of distance. The radar
 * scans only while the tab is selected. When Home's view is rebuilt after the main pager moves
 * away and back, Nearby loads again. A radius of 0 gives an empty result and a toast.
 */
package com.module.recommend.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.module.recommend.HomeTestCase;
import com.module.recommend.R;
import com.module.recommend.recommend_host.fragment.RecommendHostFragment;
import com.sollelix.android.common.view.nearby.RadarItem;
import com.sollelix.android.common.view.nearby.RadarViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NearbyFragmentTest extends HomeTestCase {
    private static final String NEARBY = "/mohang/gappserv/nearbyUsers";

    @Test
    public void nearbyLoadsOnItsFirstShowAndWhenItsViewIsMadeAgainNearestFirstAndScansWhileShown() {
        int before = requests(NEARBY);
        RecommendHostFragment home = openHome();
        NearbyFragment nearby = child(home.getChildFragmentManager(), NearbyFragment.class);
        // Running pending main-looper work first means a request count that stays equal really
        // shows that nothing was loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, requests(NEARBY)); // a lazy page: nothing loads before it shows

        TabLayout tabs = home.getView().findViewById(R.id.recommend_tabs);
        // Tab 1 is Nearby; selecting it is the first show that triggers the load.
        tabs.getTabAt(1).select();
        RadarViewGroup radar = nearby.getView().findViewById(R.id.radar_view_group);
        idleUntil(() -> radar.getChildCount() == 20);
        // Each pair of neighbours is compared, starting at 1, so the children must be in order of
        // ascending distance.
        for (int i = 1; i < radar.getChildCount(); i++) {
            assertTrue(((RadarItem) radar.getChildAt(i - 1).getTag()).distanceKm <= ((RadarItem) radar.getChildAt(i).getTag()).distanceKm);
        }
        assertEquals(0.3f, ((RadarItem) radar.getChildAt(0).getTag()).distanceKm, 0);
        assertTrue(radar.isScanning());
        tabs.getTabAt(0).select();
        // Scanning stops when the tab is left and starts again when it is shown.
        assertFalse(radar.isScanning());
        tabs.getTabAt(1).select();
        assertTrue(radar.isScanning());

        // Home's view is dropped while the Messages tab shows and made again on return: Nearby loads again
        ViewPager main = home.getActivity().findViewById(R.id.main_view_pager);
        // Moving to tab 2 without animation and back is expected to drop and rebuild Home's view.
        main.setCurrentItem(2, false);
        main.setCurrentItem(0, false);
        RadarViewGroup again = nearby.getView().findViewById(R.id.radar_view_group);
        // Checking again != radar proves that this is a new view, so the 20 children come from a
        // fresh load.
        idleUntil(() -> again != radar && again.getChildCount() == 20);

        // A radius of 0 leaves no users, so the action button's reload shows the empty toast.
        backend.home.setNearbyRadiusKm(0);
        nearby.getView().findViewById(R.id.tv_nearby_action).performClick();
        idleUntil(() -> app.getString(R.string.nearby_empty).equals(ShadowToast.getTextOfLatestToast()));
    }
}
