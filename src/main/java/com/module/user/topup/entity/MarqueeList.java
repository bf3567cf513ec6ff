package com.module.user.topup.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

/**
 * Recent purchases of other users, shown scrolling on the top-up pages.
 */
public class MarqueeList implements BaseEntity {
    public List<ListBean> items;

    public static class ListBean implements BaseEntity {
        public String nick_name;
        public String currency;
        public double price;
        public int coins;
        public String vip_desc;
    }
}
