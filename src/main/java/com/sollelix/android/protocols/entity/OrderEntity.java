package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A purchase of the user: coins (coins for currency + price) or VIP (vip_desc).
 */
public class OrderEntity implements BaseEntity {
    public String type;
    public int coins;
    public String currency;
    public double price;
    public String vip_desc;
}
