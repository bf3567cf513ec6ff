package com.sollelix.android.eventbus;

/**
 * An EventBus event: a code saying what happened, with an optional payload.
 */
public class EventWrapper<T> {
    private final int eventCode;
    private final T data;
    /** A number that goes with the event (e.g. the gift id of 8225). */
    public int arg1;

    public EventWrapper(int eventCode) {
        this(eventCode, null);
    }

    public EventWrapper(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public EventWrapper(int eventCode, T data, int arg1) {
        this(eventCode, data);
        this.arg1 = arg1;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
