package com.sollelix.android.global.chat

import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.statistics.EventTracker

/** Reports each opening of a chat page. */
object ChatSessionTracker {
    fun onChatPageOpened() {
        EventTracker.trackEvent(AppContextHolder.getContext(), "message", "chat", "open")
    }
}
