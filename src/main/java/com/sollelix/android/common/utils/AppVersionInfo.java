/*
 * Reads the version name from the package info of this app's own package on each call. The static
 * Build getters need no context.
 */
package com.sollelix.android.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from the package manager.
 */
public final class AppVersionInfo {
    private final Context context;

    public AppVersionInfo(Context context) {
        this.context = context;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception must be caught, and the caller gets an empty name in that
            // case.
            return "";
        }
    }
}
