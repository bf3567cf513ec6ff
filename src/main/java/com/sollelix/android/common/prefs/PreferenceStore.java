/*
 * Keeps every value in one private preferences file. get picks the typed getter by the runtime
 * type of the default, so callers must pass a default of the type the value was stored as. If the
 * types differ, SharedPreferences throws a ClassCastException.
 */
package com.sollelix.android.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in the app's shared preferences. get returns a value of the default's type.
 */
public final class PreferenceStore {
    private static final String FILE = "sollelix_prefs";

    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        // A null or String default falls through to here. With a null default, a missing key
        // returns null.
        return prefs.getString(key, (String) defaultValue);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text. A null value is passed to putString,
            // which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk later, so a following get already sees
        // the value.
        editor.apply();
    }
}
