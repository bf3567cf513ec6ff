package com.sollelix.android;

/**
 * The base module's resource ids (R), grouped by type.
 */
public final class BaseResIds {
    public static final class StringRes {
        public static final int versionUpdateTitle = R.string.version_update_title;
    }
}
