/*
 * Sets up the Home tab. A ViewPager owned by the child fragment manager holds a Hot page and a
 * Nearby page, and a TabLayout takes its tab labels from TAB_TITLES through getPageTitle. A
 * separate button opens HotShowsAty. Everything is wired in onViewCreated, after the base class
 * has inflated getLayoutId's layout.
 */
package com.module.recommend.recommend_host.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.module.recommend.R;
import com.module.recommend.hot.HotFragment;
import com.module.recommend.hotshows.HotShowsAty;
import com.module.recommend.nearby.NearbyFragment;
import com.sollelix.android.delegate.BaseFragment;

/**
 * The Home tab: two top tabs, Hot and Nearby, whose pages get their user-visible hint (BaseLazyFragment's lazy
 * load rests on it), and a videos button that opens the hot-shows feed.
 */
public class RecommendHostFragment extends BaseFragment {
    /**
     * The order sets the page order: index 0 is Hot and index 1 is Nearby, and getItem relies on
     * that.
     */
    private static final int[] TAB_TITLES = {R.string.recommend_tab_hot, R.string.recommend_tab_nearby};

    @Override
    public int getLayoutId() {
        return R.layout.module_recommend_host_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = view.findViewById(R.id.recommend_pager);
        // The child fragment manager makes the pages belong to this fragment.
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter call setUserVisibleHint as the user
        // pages between them.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                // The page count comes from TAB_TITLES, so adding a title adds a page, which
                // getItem then fills with a NearbyFragment.
                return TAB_TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Position 0 gives a HotFragment, and position 1 or any other gives a
                // NearbyFragment. FragmentPagerAdapter calls this only when the manager has no
                // fragment for that position yet.
                return position == 0 ? new HotFragment() : new NearbyFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Fragment.getString needs the fragment to be attached, which holds while the
                // pager is asking for titles.
                return getString(TAB_TITLES[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.recommend_tabs)).setupWithViewPager(pager);
        // The intent is built from the clicked view's context, so the fragment's own context is
        // not needed at click time.
        view.findViewById(R.id.recommend_videos).setOnClickListener(
                v -> startActivity(new Intent(v.getContext(), HotShowsAty.class)));
    }
}
