/*
 * Runs the splash screen against the test backend and checks several ways its startup can go: a
 * fresh install reaching the login buttons, a denied phone permission, a returning user logged in
 * on its own, dispatcher and guest-init failures shown in an error dialog, and a forced update.
 * The shared field splash holds the activity under test, and view and startUntilLoginButtons read
 * or fill it, so each test sets it before using them. Error texts are compared whole: the message,
 * a bracketed marker with the failing code, and for dispatcher failures the TIPS lines.
 */
package com.quamelio.sollelix.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.module.user.register.view.RegisterActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.GuestInfoStore;
import com.supreshe.android.AppTestCase;
import com.supreshe.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class SplashActivityTest extends AppTestCase {
    /**
     * Advice lines that end dispatcher failure texts; the guest-init failure text carries no such
     * suffix.
     */
    private static final String TIPS = "\n1.Check your network connection and try again."
            + "\n2.If it keeps failing, the service may be down; try again later.";

    private SplashActivity splash;

    private View view(int id) {
        return splash.findViewById(id);
    }

    private void startUntilLoginButtons() {
        splash = start(SplashActivity.class).get();
        idleUntil(() -> view(R.id.splash_mask).getVisibility() == View.GONE);
    }

    private String errorDialogText() {
        // Waits until any dialog has been shown, then reads the message view of the latest one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void freshInstallInitsTheGuestAndShowsTheLoginButtons() {
        startUntilLoginButtons();

        // The dispatcher's cloud URL must point at the test backend, and a guest id must exist
        // although no one is logged in yet.
        assertEquals(backend.baseUrl(), DispatcherUrls.getCloudacUrl());
        assertFalse(GuestInfoStore.getInstance().getGuestId().isEmpty());
        assertFalse(UserManager.canAutoLogin());
        TextView privacy = (TextView) view(R.id.privacy_text);
        // The two links are read in order: the first span is the user agreement and the second the
        // privacy policy.
        URLSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class);
        assertEquals("https://legal.example/views/rule/mobile_user_agreement.html", links[0].getURL());
        assertEquals("https://legal.example/views/rule/mobile_privacy_policy.html", links[1].getURL());
        assertTrue(privacy.getText().toString().contains("User Agreement"));
        for (int id : new int[]{R.id.facebook_login, R.id.google_login, R.id.guest_login}) {
            assertTrue(view(id).isShown());
        }
        assertFalse(splash.isFinishing());
    }

    @Test
    public void deniedPhonePermissionStartsUpAsWell() {
        // Built directly with setup() so the permission request it makes can be answered by hand
        // below; the mask is still up at this point.
        splash = track(Robolectric.buildActivity(SplashActivity.class).setup()).get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(View.VISIBLE, view(R.id.splash_mask).getVisibility());

        // Denying the one requested permission must still let startup go on and drop the mask.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idleUntil(() -> view(R.id.splash_mask).getVisibility() == View.GONE);
    }

    @Test
    public void returningUserLogsInByItselfAndReachesTheMainPage() {
        startUntilLoginButtons();
        view(R.id.guest_login).performClick();
        idleUntil(splash::isFinishing);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The id is kept to check that the automatic login after the restart keeps the same
        // account.
        int userId = UserManager.getUserId();
        idleUntil(() -> Collections.singletonList("login").equals(backend.sessionScenes(userId))); // sent as it closes

        // After the restart the saved login lets the splash skip the buttons, open the main page
        // and send a second login scene for the same user.
        restartApp();
        splash = start(SplashActivity.class).get();
        idleUntil(splash::isFinishing);

        assertEquals(UserMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(userId, UserManager.getUserId());
        idleUntil(() -> Arrays.asList("login", "login").equals(backend.sessionScenes(userId)));
    }

    @Test
    public void failedDispatcherShowsServerUnavailableWithTheCodeAndFinishes() {
        // A 503 with an empty JSON body gives the default text followed by the code 503.
        backend.serverListFailCode = 503;
        backend.serverListFailBody = "{}";
        splash = start(SplashActivity.class).get();

        assertEquals("The server is unavailable[G]503" + TIPS, errorDialogText());
        ShadowDialog.getLatestDialog().dismiss();
        idleUntil(splash::isFinishing);
    }

    @Test
    public void dispatcherErrorTextIsTheServerMessageUnlessTheAnswerIsNoError() {
        backend.serverListFailCode = 503;
        backend.serverListFailBody = "Down for maintenance";
        start(SplashActivity.class);
        assertEquals("Down for maintenance[G]503" + TIPS, errorDialogText());

        // Clears the first dialog so errorDialogText waits for the second launch's dialog instead
        // of reading the old one.
        ShadowDialog.reset();
        // No failure code, but a body that is not a server list: the default text is shown with
        // nothing after the marker.
        backend.serverListFailCode = 0;
        backend.badServerListBody = "<html>not a server list</html>";
        start(SplashActivity.class);
        assertEquals("The server is unavailable[G]" + TIPS, errorDialogText());
    }

    @Test
    public void failedGuestInitShowsTheInitCode() {
        // A guest-init failure shows the server's message and code under its own marker and
        // without TIPS.
        backend.guestInitFailCode = 1010;
        backend.guestInitFailMessage = "guest init closed";
        splash = start(SplashActivity.class).get();

        assertEquals("guest init closed[I]1010", errorDialogText());
    }

    @Test
    public void forcedUpdateStopsStartupAtTheStoreDialog() {
        startUntilLoginButtons();
        // The minimum version is raised only after a first good start, so the restarted splash
        // meets the update; the request count is noted first.
        backend.minVersion = "2.0";
        restartApp();
        int requests = backend.paths().size();

        splash = start(SplashActivity.class).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bug fixes and improvements.", errorDialogText());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dialog_confirm).performClick();

        Intent store = nextStarted();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());
        // Lets queued work run so that a late /serverList request would be recorded; none may
        // follow the update dialog.
        idleUntil(() -> true);
        assertFalse(backend.paths().subList(requests, backend.paths().size()).contains("/serverList"));
    }
}
