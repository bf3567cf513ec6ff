/*
 * Launches the app as a device would and prints the screen it settles on. It resolves the
 * manifest's launcher activity and starts it, then keeps running the main looper. Each time the
 * app starts an activity by explicit component, that activity is built and becomes the current
 * one. Once the text on screen has been unchanged for 1.5 seconds, it prints a dump of the visible
 * text, including any showing dialog.
 */
package com.supreshe.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the manifest's launcher activity as a device would (the backend stand-in serving, the app
 * on its test server), lets the startup flow run and prints the screen it reaches.
 * Run: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /**
     * Runs the test through JUnit so the launch also works as a plain program; the exit code is 0
     * on success and 1 on failure.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that matches MAIN plus LAUNCHER within this package.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        // Let the flow run until nothing changes on screen for a while.
        String screen = describe(activity);
        // The quiet timer restarts whenever the screen description changes. For example, a splash
        // that changes at 400 ms and then stays the same ends the loop at about 1900 ms.
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 1500; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only started intents with an explicit component can be built here; implicit ones are
            // consumed and ignored.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            String now = describe(activity);
            if (!now.equals(screen)) {
                screen = now;
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println(screen);
    }

    private static String describe(Activity activity) {
        // The header carries the activity class and a finishing marker, so a screen that closes
        // counts as a change.
        StringBuilder out = new StringBuilder("=== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("--- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print no name; newlines become " / " so each text stays on one
            // output line.
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            out.append("  ").append(view.getClass().getSimpleName()).append(id).append(": ")
                    .append(((TextView) view).getText().toString().replace("\n", " / ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
