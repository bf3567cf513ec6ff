package com.sollelix.android.eventbus;

import com.sollelix.android.database.entity.CMessage;

/**
 * An EventBus event: the message's state changed.
 */
public class MessageState {
    public final CMessage message;

    public MessageState(CMessage message) {
        this.message = message;
    }
}
