/*
 * Static, stateless helpers for screen sizes, system bars, the keyboard, the clipboard and
 * intents. Each one reads from the context it is given, except isLargeScreen, which uses the
 * system resources.
 */
package com.sollelix.android.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public final class DimensionUtil {
    /** A context that can still be used: not null, and not a finishing activity. */
    public static boolean isValid(Context context) {
        // isFinishing is true once finish() has been called, even though the activity is still
        // non-null.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public static boolean isMainThread() {
        // A thread with no looper gets null here, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** The class name of this app's launcher activity. */
    public static String getLauncherClassName(Context context) {
        // setPackage limits the query to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        // No match gives "". With several launcher activities, the first one the package manager
        // returns is used.
        return infos.isEmpty() ? "" : infos.get(0).activityInfo.name;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 15dp at density 1.5 is 22.5, plus
        // 0.5 is 23.0, giving 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        // getIdentifier returns 0 when the framework has no such dimension, and the result is then
        // 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the text itself.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /** True while the keyboard takes part of the window: the visible frame is under 3/4 of the root's height. */
    public static boolean usableHeight(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Before layout the root height is 0, so this gives false. With a root of 2000 the limit
        // is 2000*3/4 = 1500, so a visible height of 1400 gives true. The multiply comes first so
        // integer division does not lose the fraction.
        return root.getHeight() > 0 && visible.height() < root.getHeight() * 3 / 4;
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(activity, focus);
        }
    }

    /** A screen at least 600dp wide (a tablet). */
    public static boolean isLargeScreen() {
        // smallestScreenWidthDp does not change with orientation.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Opens a web address in whatever app handles it. */
    public static void openUrl(Context context, String url) {
        // No NEW_TASK flag is added, so a non-activity context can fail here.
        // ActivityNotFoundException is thrown when no app handles the Uri.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The installed app's version name. */
    public static String getAppVersion(Context context) {
        return new AppVersionInfo(context).getVersionName();
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
