package com.module.recommend;

import com.module.recommend.recommend_host.fragment.RecommendHostFragment;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.supreshe.android.AppTestCase;

import org.junit.Before;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The app started to its Home tab (launcher, guest login, main page), with the stand-in's Home data as seeded.
 */
public abstract class HomeTestCase extends AppTestCase {
    @Before
    public void resetHome() {
        backend.home.reset();
    }

    protected RecommendHostFragment openHome() {
        loginAsGuest();
        nextStarted(); // a new user's profile screen
        UserMainActivity main = openMainPage();
        return child(main.getSupportFragmentManager(), RecommendHostFragment.class);
    }

    protected static <T> T child(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
