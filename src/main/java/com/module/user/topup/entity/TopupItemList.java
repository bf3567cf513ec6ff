package com.module.user.topup.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

/**
 * What can be bought: the payment channels the server offers (each with its methods) and the coin and VIP items,
 * each sold through one package per channel and method.
 */
public class TopupItemList implements BaseEntity {
    public List<ChannelBean> channels;
    public List<TopupCoinBean> top_up_items;
    public List<TopupVipBean> vip_items;

    public static class ChannelBean implements BaseEntity {
        public String channel;
        public List<ChannelMethodBean> methods;
    }

    public static class ChannelMethodBean implements BaseEntity {
        public String method;
        public String pic;
    }

    public static class TopupCoinBean implements BaseEntity {
        public int coins;
        public int gift_coins;
        public String pic;
        public int hot_sale;
        public List<ChannelPackageBean> channel_packages;

        public boolean isHotSale() {
            return hot_sale == 1;
        }
    }

    public static class TopupVipBean implements BaseEntity {
        public String vip_desc;
        /** Days of VIP the item gives; below 0 for lifetime VIP. */
        public int vip_days;
        public int hot_sale;
        public List<ChannelPackageBean> channel_packages;

        public boolean isHotSale() {
            return hot_sale == 1;
        }
    }
}
