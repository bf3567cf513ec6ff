/*
 * Drives the splash screen's guest, Facebook and Google login buttons through success and failure
 * and checks where each lands: the register screen for a new account, the main page for a known
 * one, or toasts with the buttons kept on failure. Sign-in screens are answered by hand through
 * answerSignIn, which takes the activity the button started for a result and feeds it a result
 * code and data. openedPage waits for the splash to finish before naming the next started
 * activity, so it only fits paths that close the splash.
 */
package com.quamelio.sollelix.splash.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.module.user.register.view.RegisterActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.GuestInfoStore;
import com.supreshe.android.AppTestCase;
import com.supreshe.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashLoginPresenterTest extends AppTestCase {
    private SplashActivity splash;

    private void click(int id) {
        splash.findViewById(id).performClick();
    }

    /** The sign-in screen the login button opened answers with this result. */
    private void answerSignIn(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).receiveResult(request.intent, resultCode, data);
    }

    private String openedPage() {
        idleUntil(splash::isFinishing);
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Any latest dialog counts, and one that was dismissed makes this false.
     */
    private boolean progressShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void guestLoginOfANewUserOpensRegister() {
        splash = splashWithLoginButtons();
        click(R.id.guest_login);
        // The click shows a dialog at once, before the login answers.
        assertTrue(progressShown());

        assertEquals(RegisterActivity.class.getName(), openedPage());
        // A guest login records its type and uses the guest id as the open id.
        assertEquals("user_guest_login", UserManager.getLoginType());
        assertEquals(GuestInfoStore.getInstance().getGuestId(), UserManager.getOpenId());
    }

    @Test
    public void failedLoginShowsTheServerMessageAndTheButtonsAgain() {
        splash = splashWithLoginButtons();
        // An id the backend does not know makes the guest login fail with the message "unknown
        // guest".
        GuestInfoStore.getInstance().setGuestId("g-unknown");
        click(R.id.guest_login);

        idleUntil(() -> "unknown guest".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
        // On failure the dialog is closed and the splash stays on its buttons with the mask
        // hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_mask).getVisibility());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void facebookLoginSignsInTheSameUserAgainAndAutoLogsInNextStart() {
        splash = splashWithLoginButtons();
        idleUntil(FacebookSdk::isInitialized);
        click(R.id.facebook_login);
        answerSignIn(Activity.RESULT_OK, LoginManager.resultFor("fb-5001", "fb-token"));
        assertEquals(RegisterActivity.class.getName(), openedPage());
        int userId = UserManager.getUserId();

        // a new install of the app, the same Facebook account
        app.getSharedPreferences("sollelix_prefs", 0).edit().clear().commit();
        // With the preferences cleared there is no saved login, so the second sign-in goes through
        // the button; the backend finds the account by its Facebook id and the main page opens
        // with the same user id.
        restartApp();
        splash = splashWithLoginButtons();
        click(R.id.facebook_login);
        answerSignIn(Activity.RESULT_OK, LoginManager.resultFor("fb-5001", "fb-token"));
        assertEquals(UserMainActivity.class.getName(), openedPage());
        assertEquals(userId, UserManager.getUserId());

        // This time the preferences are kept, so the splash logs in on its own without a click.
        restartApp();
        splash = start(SplashActivity.class).get();
        assertEquals(UserMainActivity.class.getName(), openedPage());
        assertEquals(userId, UserManager.getUserId());
    }

    @Test
    public void cancelledOrFailedFacebookSignInToastsAndKeepsTheButtons() {
        splash = splashWithLoginButtons();
        idleUntil(FacebookSdk::isInitialized);
        click(R.id.facebook_login);
        answerSignIn(Activity.RESULT_CANCELED, null);
        idleUntil(() -> "Sign-in cancelled".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
        click(R.id.facebook_login);
        // A result code of OK carrying an error result is reported as failed, not cancelled.
        answerSignIn(Activity.RESULT_OK, LoginManager.errorResult("network down"));
        idleUntil(() -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void googleLoginSendsTheAccountItGot() {
        splash = splashWithLoginButtons();
        click(R.id.google_login);
        // The Google button shows the loading view while its sign-in screen is open.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loading_view).getVisibility());
        answerSignIn(Activity.RESULT_OK, GoogleSignIn.resultFor("g-7001", "Gina", "gina@example.com"));

        assertEquals(RegisterActivity.class.getName(), openedPage());
        // The stored nick name comes from the account's display name; login type, open id and auth
        // token follow the Google account id.
        JsonObject user = backend.user(UserManager.getUserId());
        assertEquals("Gina", user.get("nick_name").getAsString());
        assertEquals("google", UserManager.getLoginType());
        assertEquals("g-7001", UserManager.getOpenId());
        assertEquals("auth-g-7001", UserManager.getAuthToken());
    }

    @Test
    public void googleStatus12500AsksToUpgradePlayServices() {
        splash = splashWithLoginButtons();
        click(R.id.google_login);
        // Status 12500 shows the Play services upgrade toast before the general failure toast, and
        // clears both the loading view and the dialog.
        answerSignIn(Activity.RESULT_OK, GoogleSignIn.errorResult(12500));

        assertTrue(ShadowToast.showedToast("Please upgrade Google Play services to the latest version and restart system"));
        idleUntil(() -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, splash.findViewById(R.id.loading_view).getVisibility());
        assertFalse(progressShown());
    }
}
