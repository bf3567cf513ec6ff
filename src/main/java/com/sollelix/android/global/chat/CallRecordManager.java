package com.sollelix.android.global.chat;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;

/**
 * The length of each call, by its call message's id, as the chat shows it.
 */
public final class CallRecordManager {
    public static void saveCallDuration(String msgId, String duration) {
        if (msgId != null) {
            PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), "CALL_DURATION_" + msgId, duration);
        }
    }
}
