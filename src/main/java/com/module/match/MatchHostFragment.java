/*
 * Builds the Match tab's pager once the view exists. A two-page adapter on the child fragment
 * manager takes its page count and titles from TAB_TITLES, and setupWithViewPager makes the
 * TabLayout read those titles back through getPageTitle. Pages are built by the adapter only when
 * needed and are then kept by the child manager, so the order of pages in getItem must follow the
 * order of TAB_TITLES.
 */
package com.module.match;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.module.match.match_tab.MatchFragment;
import com.module.match.user_match_tab.UserMatchFragment;
import com.sollelix.android.delegate.BaseFragment;

/**
 * The Match tab: two top tabs, Match (the random match) and For you (the recommended anchors), whose pages get their
 * user-visible hint (BaseLazyFragment's lazy load rests on it).
 */
public class MatchHostFragment extends BaseFragment {
    /**
     * The order here sets the tab order: index 0 pairs with MatchFragment in getItem and index 1
     * with UserMatchFragment; the array's length is the page count.
     */
    private static final int[] TAB_TITLES = {R.string.match_tab_match, R.string.match_tab_for_you};

    @Override
    public int getLayoutId() {
        return R.layout.module_match_host_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = view.findViewById(R.id.match_pager);
        // The child manager ties the pages to this fragment's lifecycle. The user-visible-hint
        // behaviour makes the adapter call setUserVisibleHint on its pages as the current page
        // changes.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when its manager holds no fragment for the
                // position yet. Any position other than 0 yields UserMatchFragment.
                return position == 0 ? new MatchFragment() : new UserMatchFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The position runs from 0 to getCount() - 1, so it always indexes inside
                // TAB_TITLES.
                return getString(TAB_TITLES[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.match_tabs)).setupWithViewPager(pager);
    }
}
