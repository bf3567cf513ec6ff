/*
 * Checks the two config managers against the backend's config paths: system settings that start
 * from the asset at version 1 and are fetched again when an answer carries a newer version, and
 * feature flags fetched after login and retried after a failure. Each test begins with cleared
 * settings and a restarted app, and the backend's config is reset afterwards. Request counts per
 * path are taken before each step so a test counts only the fetches it caused.
 */
package com.sollelix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.global.session.SessionManager;
import com.supreshe.android.AppTestCase;
import com.supreshe.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The feature flags and the system settings: asset defaults, the server's values after login, a newer setting
 * version, logout, and failed fetches.
 */
public class ConfigTest extends AppTestCase {
    private static final String SYSTEM_CONFIG = "/mohang/gappserv/app/systemConfig";
    private static final String FEATURE_CONFIG = "/mohang/gappserv/app/featureConfig";
    private final SystemConfigManager config = SystemConfigManager.getInstance();

    /** The managers are process-wide and outlive a test: each test starts from a fresh install's settings. */
    @Before
    public void freshInstall() {
        config.clearConfig(app);
        restartApp();
    }

    @After
    public void resetServerConfig() {
        backend.config.reset();
    }


    /** Waits as idleUntil does, moving the main looper's clock on by a second each round. */
    private static void idleWithClockUntil(BooleanSupplier condition) {
        idleUntil(() -> {
            // Moving the clock lets delayed retries fire; without it a scheduled fetch would not
            // run while the test waits.
            shadowMainLooper().idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void settingsStartFromTheAssetFollowTheServersVersionAndAreClearedOnLogout() {
        // Before login the asset values hold: version 1, a call invite timeout of 30 and a collect
        // count of 20.
        idleUntil(() -> config.getVersion() == 1);
        assertEquals(30, config.getCallInviteTimeout());
        assertEquals(20, config.getCollectCount());
        int fetched = requests(SYSTEM_CONFIG);
        backend.config.setSetting("call", "client_call_invite_timeout", 45);

        SplashActivity splash = splashWithLoginButtons();
        assertEquals(fetched, requests(SYSTEM_CONFIG)); // answers before login carry version 3: no one to fetch for
        splash.findViewById(R.id.guest_login).performClick();
        // The guest login's answers carry version 3, so one fetch brings in the new timeout of 45.
        idleUntil(() -> config.getCallInviteTimeout() == 45);
        assertEquals(3, config.getVersion());

        backend.config.setSetting("call", "client_call_invite_timeout", 50);
        // This answer carries version 4, newer than the stored 3, which makes a second fetch:
        // fetched + 2 in all, with a timeout of 50.
        SessionManager.getInstance().sendRequest("enter_chat_page");
        idleUntil(() -> config.getCallInviteTimeout() == 50);
        assertEquals(4, config.getVersion());
        assertEquals(fetched + 2, requests(SYSTEM_CONFIG));

        // Clearing puts the asset values back: 30 and version 1.
        config.clearConfig(app);
        assertEquals(30, config.getCallInviteTimeout());
        assertEquals(1, config.getVersion());
    }

    @Test
    public void aFailedSettingsFetchIsMadeAgainOnTheNextAnswer() {
        loginAsGuest();
        backend.failingPaths.add(SYSTEM_CONFIG);
        int fetched = requests(SYSTEM_CONFIG);
        backend.config.setSetting("call", "close_auto_call", 1);
        SessionManager.getInstance().sendRequest("enter_chat_page");
        // Waits until the failing fetch has been made and settled, so close_auto_call still reads
        // the default 0.
        idleUntil(() -> requests(SYSTEM_CONFIG) > fetched && !config.loading);
        assertEquals(0, config.getCloseAutoCall());

        backend.failingPaths.clear();
        // With the path working again, the next answer's fetch brings close_auto_call 1.
        SessionManager.getInstance().sendRequest("send_message");
        idleUntil(() -> config.getCloseAutoCall() == 1);
    }

    @Test
    public void featureFlagsComeFromTheServerAfterLogin() {
        backend.config.setFeature("profile_private_pic", 1);
        loginAsGuest();
        FeatureConfigManager features = FeatureConfigManager.getInstance();
        // Its first use fetches; in a test run an earlier test's login may have been that first use.
        features.fetchFeatureConfig();
        idleUntil(features::isProfilePrivatePicEnabled);
        // The flags not set here read as the backend sends them: auto voice call and video
        // recommendation on, auto greeting off.
        assertTrue(features.isAutoVoiceCallEnabled());
        assertTrue(features.isVideoRcmdEnabled());
        assertFalse(features.isAutoGreetingEnabled());
    }

    @Test
    public void aFailedFeatureFetchIsRetriedFiveSecondsLater() {
        loginAsGuest();
        backend.failingPaths.add(FEATURE_CONFIG);
        backend.config.setFeature("auto_greeting", 1);
        FeatureConfigManager features = FeatureConfigManager.getInstance();
        int fetched = requests(FEATURE_CONFIG);
        features.fetchFeatureConfig();
        // Two more fetches prove the retry; each round moves the clock one second, so about five
        // rounds pass between them.
        idleWithClockUntil(() -> requests(FEATURE_CONFIG) >= fetched + 2);
        assertFalse(features.isAutoGreetingEnabled());

        backend.failingPaths.clear();
        idleWithClockUntil(features::isAutoGreetingEnabled);
    }
}
