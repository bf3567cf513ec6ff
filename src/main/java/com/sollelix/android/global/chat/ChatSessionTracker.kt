package com.sollelix.android.global.chat

import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.statistics.EventTracker

/** Counts the chat pages opened in this app session and reports each opening. */
object ChatSessionTracker {
    var openedPages = 0
        private set

    fun onChatPageOpened() {
        openedPages++
        EventTracker.trackEvent(AppContextHolder.getContext(), "message", "chat", "open")
    }
}
