package com.module.message.gift;

/** The chat's gift panel: shown from the gift button; it sends to the selected user. */
public interface GiftPanel {
    void show();

    /** Who the gifts go to (null: nobody yet). */
    void setSelection(Selection selection);

    /** Marks the gift with this id as chosen. */
    void selectGift(int giftId);

    void release();

    /** The receiver of the gifts: the user's id and avatar. */
    final class Selection {
        public final int userId;
        public final String avatar;

        public Selection(int userId, String avatar) {
            this.userId = userId;
            this.avatar = avatar;
        }
    }
}
