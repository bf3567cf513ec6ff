package com.module.user.topup.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * An item's price through one payment channel and method; product_id is the channel's product (a Google Play SKU).
 */
public class ChannelPackageBean implements BaseEntity {
    public String channel;
    public String method;
    public String pic;
    public String currency;
    public double price;
    /** The price after a discount; 0 when there is none. */
    public double discounted_price;
    public String product_id;
}
