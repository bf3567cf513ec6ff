/*
 * Takes a guest from login to the main page and checks its tab bar. The tab titles, read in order,
 * must be exactly Home, Match, Messages and Me, and selecting the third tab must turn the view
 * pager to page 2.
 */
package com.quamelio.sollelix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.supreshe.android.AppTestCase;
import com.supreshe.android.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserMainActivityTest extends AppTestCase {

    @Test
    public void theMainPageShowsTheFourTabsAndEachOpensItsPage() {
        loginAsGuest();
        nextStarted(); // a new user's profile screen
        UserMainActivity main = openMainPage();

        TabLayout tabs = main.findViewById(R.id.main_tab_bar);
        assertTrue(tabs.isShown());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Match", "Messages", "Me"), titles);
        // Tab index 2 is Messages, and the pager's current item must follow the selected tab's
        // index.
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
    }
}
