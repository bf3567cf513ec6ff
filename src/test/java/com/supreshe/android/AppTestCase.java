package com.supreshe.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.common.helper.app.AppInitManager;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.mvvm.base.TestBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up: the app started against the backend stand-in, and waiting for its asynchronous work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;
    protected BackendServer backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetBackend() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // a new process for the settings manager: no load that the last test left unanswered, none counted yet
        for (String field : new String[]{"loading", "loadFailureCount"}) {
            Field state = SystemConfigManager.class.getDeclaredField(field);
            state.setAccessible(true);
            state.set(SystemConfigManager.getInstance(), state.getType() == boolean.class ? (Object) false : (Object) 0);
        }
        backend = TestBaseApplication.backend;
        backend.serverListFailCode = 0;
        backend.badServerListBody = null;
        backend.guestInitFailCode = 0;
        backend.minVersion = "1.0";
        backend.failingPaths.clear();
        idleUntil(() -> AppInitManager.getInstance().isReady());
    }

    /** Closes the test's activities, as leaving the app would (they unregister from EventBus). */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Runs the main looper until the condition holds (answers from the stand-in arrive on other threads). */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity as the launcher does, with the phone-state permission granted. */
    protected <T extends Activity> ActivityController<T> start(Class<T> type) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return track(Robolectric.buildActivity(type).setup());
    }

    protected <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /** The intent of the activity that the app opened last (null when none). */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the activity that the app asked for, which must be of the expected type. */
    protected <T extends Activity> ActivityController<T> follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertTrue("no activity was started", intent != null);
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        return track(Robolectric.buildActivity(expected, intent).setup());
    }

    /** Waits for the activity that the app opens, which must be of the type, and opens it. */
    protected <T extends Activity> T opened(Class<T> screen) {
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(screen).get();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Lets the clock run for {@code ms}: the player and render threads do what falls due and the main thread takes
     * what they post.
     */
    protected static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A splash on a fresh install, waited for until its login buttons show. */
    protected SplashActivity splashWithLoginButtons() {
        SplashActivity splash = start(SplashActivity.class).get();
        idleUntil(() -> splash.findViewById(R.id.splash_mask).getVisibility() == View.GONE);
        return splash;
    }

    /** Logs in as a new guest from the splash. */
    protected void loginAsGuest() {
        SplashActivity splash = splashWithLoginButtons();
        splash.findViewById(R.id.guest_login).performClick();
        idleUntil(splash::isFinishing);
    }

    /** A new start of the app process: the Application starts again from what it stored. */
    protected void restartApp() {
        app.onCreate();
        idleUntil(() -> AppInitManager.getInstance().isReady());
    }

    /** How many requests the stand-in got for the path so far. */
    protected int requests(String path) {
        return (int) backend.paths().stream().filter(path::equals).count();
    }

    /** A new start of the app for a user who logged in before: the splash logs in by itself and opens the main page. */
    protected UserMainActivity openMainPage() {
        restartApp();
        SplashActivity splash = start(SplashActivity.class).get();
        idleUntil(splash::isFinishing);
        return follow(UserMainActivity.class).get();
    }
}
