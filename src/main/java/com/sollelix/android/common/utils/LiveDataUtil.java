package com.sollelix.android.common.utils;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/**
 * Observing LiveData from Java: data (null values are skipped) and events (a value is handled once: the one
 * already held when observing starts is not handed on).
 */
public final class LiveDataUtil {
    public static <T> void observe(LifecycleOwner owner, LiveData<T> liveData, Consumer<T> consumer) {
        liveData.observe(owner, value -> {
            if (value != null) {
                consumer.accept(value);
            }
        });
    }

    public static <T> void observeEvent(LifecycleOwner owner, LiveData<T> liveData, Consumer<T> consumer) {
        Object[] seen = {liveData.getValue()};
        liveData.observe(owner, value -> {
            if (value != null && value != seen[0]) {
                seen[0] = value;
                consumer.accept(value);
            }
        });
    }
}
