package com.sollelix.android.protocols.gift;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A gift a user received: the gift's icon and how many of it.
 */
public class GiftReceivedEntity implements BaseEntity {
    public String icon;
    public int quantity;
}
