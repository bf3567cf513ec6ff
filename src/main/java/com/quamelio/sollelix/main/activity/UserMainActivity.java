package com.quamelio.sollelix.main.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.module.match.MatchHostFragment;
import com.module.recommend.recommend_host.fragment.RecommendHostFragment;
import com.module.user.me_tab.MeFragment;
import com.module.message.msg_tab.fragment.MessageFragment;
import com.sollelix.android.common.helper.state.AppStateHelper;
import com.sollelix.android.delegate.BaseActivity;
import com.supreshe.android.R;

/**
 * The user app's main page, the host of its tab pages: Home, Match, Messages and Me in the bottom tab bar. The pages
 * sit in a FragmentPagerAdapter that sets their user-visible hint, which BaseLazyFragment's lazy load rests on.
 * Opening it marks the app as started.
 */
@Route(path = "/activity_user_app/main_activity")
public class UserMainActivity extends BaseActivity {
    /** The tabs' titles, in tab order. */
    private static final int[] TAB_TITLES = {
            R.string.main_tab_home, R.string.main_tab_match, R.string.main_tab_message, R.string.main_tab_me};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_app_main_activity);
        ViewPager pager = findViewById(R.id.main_view_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                return newPage(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.main_tab_bar)).setupWithViewPager(pager);
        AppStateHelper.getInstance().setAppStarted(true);
    }

    /** The page of a tab (0 Home, 1 Match, 2 Messages, 3 Me). */
    private static Fragment newPage(int tab) {
        switch (tab) {
            case 0:
                return new RecommendHostFragment();
            case 1:
                return new MatchHostFragment();
            case 2:
                return new MessageFragment();
            default:
                return new MeFragment();
        }
    }
}
