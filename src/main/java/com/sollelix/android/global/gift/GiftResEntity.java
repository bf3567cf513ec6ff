package com.sollelix.android.global.gift;

import com.sollelix.android.protocols.base.BaseEntity;

/** A gift of the catalogue: its id, name, icon (a download path) and price in coins. */
public class GiftResEntity implements BaseEntity {
    public int gift_id;
    public String name;
    public String icon;
    public int price;
}
