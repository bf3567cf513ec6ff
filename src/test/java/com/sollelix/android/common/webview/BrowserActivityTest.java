/*
 * Checks the browser screen on two paths. A tapped web push, whose JSON payload reaches the
 * splash, makes the splash finish and start a view intent that resolves to BrowserActivity loading
 * the url; an empty url is toasted as invalid and closes the browser.
 */
package com.sollelix.android.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.common.helper.state.AppStateHelper;
import com.supreshe.android.AppTestCase;
import com.supreshe.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BrowserActivityTest extends AppTestCase {

    @Test
    public void aTappedWebPushOpensItsUrlInTheBrowser() {
        AppStateHelper.getInstance().setAppStarted(false); // the tap starts the app's process
        String url = "https://h5.service.example/views/promo.html";
        Intent tap = new Intent(app, SplashActivity.class)
                .putExtra("payload", "{\"action\":\"android.intent.action.VIEW\",\"url\":\"" + url + "\"}");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(track(Robolectric.buildActivity(SplashActivity.class, tap).setup()).get().isFinishing());

        Intent open = nextStarted();
        // Resolving through the package manager makes the check hold whether the started intent is
        // implicit or explicit.
        assertEquals(BrowserActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        BrowserActivity browser = track(Robolectric.buildActivity(BrowserActivity.class, open).setup()).get();
        WebView page = browser.findViewById(R.id.browser_web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anEmptyUrlIsToastedAndTheBrowserCloses() {
        // createIntent with an empty string is the invalid case.
        BrowserActivity browser = track(Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(app, "")).setup()).get();
        assertEquals(app.getString(R.string.browser_invalid_url), ShadowToast.getTextOfLatestToast());
        assertTrue(browser.isFinishing());
    }
}
