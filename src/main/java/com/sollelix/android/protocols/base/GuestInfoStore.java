package com.sollelix.android.protocols.base;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.prefs.PreferenceStore;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;

import java.util.List;

/**
 * The guest identity that guest init gives this install (kept in preferences), its i18n list, and the server's
 * clock as last seen in a response.
 */
public final class GuestInfoStore {
    private static final GuestInfoStore INSTANCE = new GuestInfoStore();
    private static long serverTimeOffset;

    public static GuestInfoStore getInstance() {
        return INSTANCE;
    }

    public String getGuestId() {
        return (String) prefs().get(AppContextHolder.getContext(), "GUEST_ID", "");
    }

    public void setGuestId(String guestId) {
        prefs().put(AppContextHolder.getContext(), "GUEST_ID", guestId);
    }

    public void setGuestName(String guestName) {
        prefs().put(AppContextHolder.getContext(), "GUEST_NAME", guestName);
    }

    public void setI18n(List<String> i18n) {
        prefs().put(AppContextHolder.getContext(), "GUEST_I18N", GsonHolder.getGson().toJson(i18n));
    }

    /** Now, by the server's clock. */
    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    static void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    private static PreferenceStore prefs() {
        return PreferenceStoreFactory.getStore();
    }
}
