/*
 * Hands out one shared PreferenceStore, which holds no state besides its file name.
 */
package com.sollelix.android.common.prefs;

public final class PreferenceStoreFactory {
    private static final PreferenceStore STORE = new PreferenceStore();

    public static PreferenceStore getStore() {
        return STORE;
    }
}
