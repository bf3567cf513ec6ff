/*
 * Tests the top-up page in its VIP and coin forms: which packages it lists, what an unpaid, paid
 * or unconfirmed purchase does to the user's VIP expiry on the backend, and the error view after a
 * failed item load. open builds the activity, keeps it in page and its recycler view in list, and
 * waits for rows; texts and row then find rows by their visible text. The VIP tests reach the page
 * through Google sign-in and the Me tab of the main page, and keep main so its VIP time can be
 * checked after a purchase. InAppBillingService is reset before each test, and setPurchase names
 * the product that a tapped row pays for.
 */
package com.module.user.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.module.user.R;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopupActivityTest extends AppTestCase {
    /**
     * Milliseconds in one day, used to bound the expected VIP expiry.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String ITEMS = "/mohang/gappserv/topup/items";
    private static final String VERIFY = "/mohang/gappserv/topup/google/verify";
    private TopupActivity page;
    private UserMainActivity main;
    private RecyclerView list;

    @Before
    public void newDevice() {
        // Without a later setPurchase, tapping a package ends in "Payment cancelled", which the
        // first VIP test relies on.
        InAppBillingService.reset();
    }

    /** The page as a signed-in guest opens it, once it shows the server's items. */
    private void open(Intent intent) {
        page = track(Robolectric.buildActivity(TopupActivity.class, intent).setup()).get();
        list = page.findViewById(R.id.top_up_recycler_view);
        // Waits until more than three rows are laid out before any test searches the list.
        idleUntil(() -> list.getChildCount() > 3);
    }

    /** A new user (signed in with Google) on the main page taps the Me tab's buy-VIP row: the VIP page opens. */
    private void openVipPageFromMeTab() {
        SplashActivity splash = splashWithLoginButtons();
        splash.findViewById(R.id.google_login).performClick();
        // The Google button starts an activity for result; answering it with an id built from
        // nanoTime signs in a new user on every run.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK,
                GoogleSignIn.resultFor("g-vip-" + System.nanoTime(), "Vic", "vic@example.com"));
        idleUntil(splash::isFinishing);
        nextStarted(); // a new user's profile screen
        main = openMainPage();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(3);
        idleUntil(() -> main.findViewById(R.id.buy_vip_layout).isShown());
        main.findViewById(R.id.buy_vip_layout).performClick();
        open(nextStarted());
    }

    /** The coin page as a call answered 1030 opens it (CallErrorHandler). */
    private Intent coinPage() {
        // Built by class name with these two extras; the coin form is chosen by isVipTopup false.
        return new Intent().setClassName(app, "com.module.user.topup.TopupActivity")
                .putExtra("isVipTopup", false).putExtra("formType", 19);
    }

    /**
     * Collects, depth first and in layout order, the text of every visible TextView under view.
     * Only a TextView's own visibility is checked, so a visible child of a hidden group is still
     * collected.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Searches only the rows currently attached to the RecyclerView and returns the first whose
     * texts contain text exactly; on a miss, the error lists every text shown.
     */
    private View row(String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private long vipExpiry() {
        // Read from the backend's user record, so it shows what the server credited; 0 means
        // nothing has been credited.
        return backend.user(UserManager.getUserId()).get("vip_expire_time").getAsLong();
    }

    @Test
    public void vipPageListsTheOfferedPackagesAndAnUnpaidTapGrantsNothing() {
        openVipPageFromMeTab();
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1 month VIP", "$0.3/day", "$9.99",
                "3 months VIP", "$0.2/day", "$19.99", "Lifetime", "$99.99")));
        assertFalse(shown.contains("1 year VIP")); // sold only through a channel the server does not offer
        idleUntil(() -> list.getAdapter().getItemCount() == 6); // the recent buyers' row, last, may come after the packages
        // Scrolling to the last position makes the recent-buyers row get bound and laid out.
        list.scrollToPosition(5);
        idleUntil(() -> { // recent buyers, in a marquee that lays out on the next frames
            // Moves the main looper on by 30 ms on each check so the marquee's frame callbacks
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            return texts(list).stream().anyMatch(text -> text.contains(" bought "));
        });
        // Scrolls back and waits for the first package row to be attached again, because row()
        // sees only attached children.
        list.scrollToPosition(0);
        idleUntil(() -> texts(list).contains("1 month VIP"));

        row("1 month VIP").performClick();
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(0, vipExpiry());
    }

    @Test
    public void aPaidVipPurchaseIsConfirmedCreditedShownOnTheMeTabAndTheScreenReturnsOk() {
        openVipPageFromMeTab();
        // The socket must be up before paying, since the test later expects the chat backend to
        // have acked a reportPurchaseMessage.
        idleUntil(PrivateChatSocketManager.INSTANCE::isSocketAlive);
        InAppBillingService.setPurchase("vip_30");
        long before = System.currentTimeMillis();
        row("1 month VIP").performClick();

        idleUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        // The credit is 30 days from the time of purchase, 30 × 86,400,000 = 2,592,000,000 ms, so
        // the expiry must fall between before + that and now + that.
        assertTrue(vipExpiry() >= before + 30 * DAY_MS && vipExpiry() <= System.currentTimeMillis() + 30 * DAY_MS);
        // The Me tab on the main page, still open, updates to show the 30 days.
        idleUntil(() -> "30 days".equals(((TextView) main.findViewById(R.id.vip_time_text)).getText().toString()));
        idleUntil(() -> backend.chat.acks(UserManager.getUserId()).toString().contains("reportPurchaseMessage"));
    }

    @Test
    public void coinPageShowsTheOfferedPackagesWithTheirGift() {
        loginAsGuest();
        open(coinPage());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("0", "100", "$0.99", "600", "+60 [coin] free", "$4.99")));
        assertFalse(shown.contains("1,300"));
    }

    @Test
    public void aPurchaseTheServerDidNotConfirmIsCreditedOnTheNextVisit() {
        loginAsGuest();
        open(TopupActivity.Launcher.createIntent(app, 9));
        // Verify calls fail, so the paid purchase is not confirmed: the backend's "failing" toast
        // shows, the page stays open and nothing is credited.
        backend.failingPaths.add(VERIFY);
        InAppBillingService.setPurchase("vip_90");
        row("3 months VIP").performClick();
        idleUntil(() -> "failing".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals(0, vipExpiry());

        backend.failingPaths.clear();
        // With verify working again, simply reopening the page credits the earlier purchase
        // without another tap; the second wait checks that the cached login user has the same
        // expiry.
        open(TopupActivity.Launcher.createIntent(app, 9));
        idleUntil(() -> vipExpiry() > 0);
        idleUntil(() -> UserManager.getLoginUser().vip_expire_time == vipExpiry());
    }

    @Test
    public void aFailedLoadShowsTheRetryViewWhoseTapLoadsAgain() {
        loginAsGuest();
        backend.failingPaths.add(ITEMS);
        // Built directly rather than through open(), because open waits for rows that a failed
        // load never shows.
        page = track(Robolectric.buildActivity(TopupActivity.class, coinPage()).setup()).get();
        idleUntil(() -> "failing".equals(ShadowToast.getTextOfLatestToast()));
        // retry holds the content layout; the error view is found among its parent's children as
        // the last one that is visible.
        View retry = page.findViewById(R.id.content_layout);
        ViewGroup wrapper = (ViewGroup) retry.getParent();
        View errorView = null;
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            if (wrapper.getChildAt(i).getVisibility() == View.VISIBLE) {
                errorView = wrapper.getChildAt(i);
            }
        }
        assertTrue(texts(errorView).contains("Network error"));

        backend.failingPaths.clear();
        errorView.performClick();
        list = page.findViewById(R.id.top_up_recycler_view);
        // After the tap the items load and the content layout is visible again.
        idleUntil(() -> list.getChildCount() > 3 && retry.getVisibility() == View.VISIBLE);
    }
}
