/*
 * Holds one process-wide map of gifts keyed by id, in the order they were last loaded; all three
 * accessors are synchronized on the single instance.
 */
package com.sollelix.android.global.gift;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The gift catalogue as last loaded, by gift id. */
public final class GiftResCache {
    private static final GiftResCache INSTANCE = new GiftResCache();
    private final Map<Integer, GiftResEntity> gifts = new LinkedHashMap<>();

    public static GiftResCache getInstance() {
        return INSTANCE;
    }

    synchronized void setGifts(List<GiftResEntity> list) {
        // Each load replaces the whole catalogue. With duplicate ids the later entry wins but
        // keeps the first one's position.
        gifts.clear();
        for (GiftResEntity gift : list) {
            gifts.put(gift.gift_id, gift);
        }
    }

    public synchronized List<GiftResEntity> getGifts() {
        return new ArrayList<>(gifts.values());
    }

    public synchronized GiftResEntity getGift(int giftId) {
        return gifts.get(giftId);
    }
}
