/*
 * Drives a RecyclerView of VIP membership offers with five row types in one list: 0 and 3 are two
 * static header rows, 1 a regular plan, 4 a lifetime plan, and 2 a scrolling marquee. updateVips
 * rebuilds both headers and the plan rows at the front and keeps marquee rows. updateMarquee
 * appends or refreshes a marquee at the end, so the order is header, header, plans, marquee.
 * Clicks on either kind of plan row pass its VIP bean to the VipClickListener given through
 * setListener.
 */
package com.module.user.topup_v2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.common.utils.TextFontUtil;
import com.sollelix.android.common.utils.CollectionUtils;
import com.sollelix.android.common.view.HorizontalMarqueeView;
import com.module.user.UserResIds;
import com.module.user.topup.entity.ChannelPackageBean;
import com.module.user.topup.entity.MarqueeList;
import com.module.user.topup.entity.TopupItemList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopUpVipAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; click handlers skip the call when it is null.
     */
    private VipClickListener listener;
    private LayoutInflater inflater;
    /**
     * Display-order list of rows; each entry's itemType chooses the holder.
     */
    private List<VipItem> items = new ArrayList();

    public interface VipClickListener {
        void onVipClick(TopupItemList.TopupVipBean topupVipBean);
    }

    public TopUpVipAdapterV2(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 3 both use UserViewHolder but inflate different layouts; 2 is the marquee, 4
        // the lifetime plan, and any other value, including 1, a regular plan.
        RecyclerView.ViewHolder vh = viewType != 0 ? viewType != 2 ? viewType != 3 ? viewType != 4 ? new VIPViewHolder(this.inflater.inflate(UserResIds.LayoutRes.itemTopupVip, parent, false)) : new VIPLifeTimeViewHolder(this.inflater.inflate(UserResIds.LayoutRes.itemTopupVipLifetime, parent, false)) : new UserViewHolder(this.inflater.inflate(UserResIds.LayoutRes.itemTopupVipHeader, parent, false)) : new VipMarqueeViewHolder(this.inflater.inflate(UserResIds.LayoutRes.itemTopupVipMarquee, parent, false)) : new UserViewHolder(this.inflater.inflate(UserResIds.LayoutRes.itemTopupVipUser, parent, false));
        return vh;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipItem item = getItem(position);
        if (item == null) {
            return;
        }
        // Header rows have nothing to bind, and type 3 also matches none of the branches below.
        if (item.itemType == 0 && (holder instanceof UserViewHolder)) {
            return;
        }
        if (item.itemType == 1 && (holder instanceof VIPViewHolder)) {
            ((VIPViewHolder) holder).bind(item);
        } else if (item.itemType == 4 && (holder instanceof VIPLifeTimeViewHolder)) {
            ((VIPLifeTimeViewHolder) holder).bind(item);
        } else if (item.itemType == 2 && (holder instanceof VipMarqueeViewHolder)) {
            ((VipMarqueeViewHolder) holder).bind(item);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        VipItem item = getItem(position);
        // Positions outside the list report type 1, the regular plan layout.
        return item != null ? item.itemType : 1;
    }

    /**
     * Returns null instead of throwing for positions outside the list.
     */
    private VipItem getItem(int position) {
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Builds the new front block: the type 0 header, the type 3 header, then one row per plan in
     * order; a null or empty list yields just the two headers.
     */
    public final void updateVips(List<TopupItemList.TopupVipBean> coins) {
        List<VipItem> userItem = new ArrayList<>();
        userItem.add(new VipItem(0));
        userItem.add(new VipItem(3));
        if (coins != null && coins.size() > 0) {
            for (TopupItemList.TopupVipBean coin : coins) {
                VipItem vipItem = new VipItem(coin);
                // negative duration marks a lifetime membership
                if (coin.vip_days < 0) {
                    // The row keeps its vip bean but switches to type 4, so onCreateViewHolder
                    // gives it the lifetime layout.
                    vipItem.itemType = 4;
                }
                userItem.add(vipItem);
            }
        }
        // Old headers and plans are removed but marquee rows stay, so for example [header, header,
        // plan, marquee] with two new plans becomes [header, header, plan, plan, marquee].
        Iterator<VipItem> it = this.items.iterator();
        while (it.hasNext()) {
            VipItem p = it.next();
            if (p.itemType != 2) {
                it.remove();
            }
        }
        this.items.addAll(0, userItem);
        // A full refresh covers the changed number of rows before the marquee.
        notifyDataSetChanged();
    }

    /**
     * The list never holds more than one marquee row. An empty list gains it at position 0, and a
     * list ending in a marquee has that row's data swapped in place. Otherwise a new marquee is
     * appended at the end.
     */
    public final void updateMarquee(MarqueeList items) {
        if (this.items.size() <= 0) {
            this.items.add(new VipItem(items));
            notifyItemInserted(0);
            return;
        }
        List<VipItem> list = this.items;
        if (list.get(list.size() - 1).itemType == 2) {
            int lastIndex = this.items.size() - 1;
            this.items.get(lastIndex).marquee = items;
            notifyItemChanged(lastIndex);
            return;
        }
        int addSize = this.items.size();
        this.items.add(new VipItem(items));
        notifyItemInserted(addSize);
    }

    public final void setListener(VipClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a regular plan with its description, a per-day price from the first channel package,
     * the total price and a hot-sale badge; a click reports the bound plan.
     */
    public class VIPViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until a bind with a plan, so an earlier click sends null.
         */
        private TopupItemList.TopupVipBean vip;
        TextView duration;
        TextView hotSaleBadge;
        TextView price;
        TextView title;

        public VIPViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(UserResIds.IdRes.vipDesc);
            this.duration = (TextView) itemView.findViewById(UserResIds.IdRes.vipDailyPrice);
            this.price = (TextView) itemView.findViewById(UserResIds.IdRes.price);
            this.hotSaleBadge = (TextView) itemView.findViewById(UserResIds.IdRes.hotSale);
            TextFontUtil.getInstance().applyFont(this.title, TextFontUtil.TITLE_FONT);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    TopUpVipAdapterV2.VIPViewHolder.this.onClick(view);
                }
            });
        }

        private void onClick(View v) {
            if (TopUpVipAdapterV2.this.listener != null) {
                TopUpVipAdapterV2.this.listener.onVipClick(this.vip);
            }
        }

        public final void bind(VipItem item) {
            if (item == null || item.vip == null) {
                return;
            }
            this.vip = item.vip;
            this.title.setText(item.vip.vip_desc);
            // Without channel packages only the title is updated, and the daily price, price and
            // badge keep their previous content.
            if (item.vip.channel_packages == null || item.vip.channel_packages.isEmpty()) {
                return;
            }
            ChannelPackageBean channelPackageBean = item.vip.channel_packages.get(0);
            if (this.vip.vip_days < 0) {
                // Negative vip_days shows the vipLifetime string in place of a per-day figure.
                this.duration.setText(this.duration.getResources().getString(UserResIds.StringRes.vipLifetime));
            } else {
                String price = "";
                // With an empty currency the per-day value is blank, and only the format string's
                // own text appears.
                if (!TextUtils.isEmpty(channelPackageBean.currency)) {
                    // The discounted price is used when above zero, otherwise the regular price,
                    // then divided by vip_days and kept to one decimal; for example 29.9 over 30
                    // days gives 0.996..., shown as 1.0 after the currency, such as $1.0.
                    double price2 = channelPackageBean.discounted_price > 0.0d ? channelPackageBean.discounted_price : channelPackageBean.price;
                    price = channelPackageBean.currency + String.format("%.1f", Double.valueOf(price2 / this.vip.vip_days));
                }
                this.duration.setText(String.format(this.duration.getResources().getString(UserResIds.StringRes.vipDailyPriceFormat), price));
            }
            if (CollectionUtils.isEmpty(item.vip.channel_packages)) {
                this.hotSaleBadge.setVisibility(8);
                this.price.setText("000");
                return;
            }
            // The total uses the same discounted-above-zero rule as the per-day figure.
            if (channelPackageBean.discounted_price > 0.0d) {
                this.price.setText(com.module.user.topup.utils.TopupFormatUtils.formatPrice(channelPackageBean.currency, channelPackageBean.discounted_price));
            } else {
                this.price.setText(com.module.user.topup.utils.TopupFormatUtils.formatPrice(channelPackageBean.currency, channelPackageBean.price));
            }
            // 0 shows the badge and 8 (View.GONE) hides it.
            this.hotSaleBadge.setVisibility(item.vip.isHotSale() ? 0 : 8);
        }
    }

    /**
     * Shows a lifetime plan with only its price; a click reports the bound plan, which stays null
     * until a bind with a plan.
     */
    public class VIPLifeTimeViewHolder extends RecyclerView.ViewHolder {
        private TopupItemList.TopupVipBean vip;
        TextView price;

        public VIPLifeTimeViewHolder(View itemView) {
            super(itemView);
            this.price = (TextView) itemView.findViewById(UserResIds.IdRes.price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    TopUpVipAdapterV2.VIPLifeTimeViewHolder.this.onClick(view);
                }
            });
        }

        private void onClick(View v) {
            if (TopUpVipAdapterV2.this.listener != null) {
                TopUpVipAdapterV2.this.listener.onVipClick(this.vip);
            }
        }

        public final void bind(VipItem item) {
            if (item == null || item.vip == null) {
                return;
            }
            this.vip = item.vip;
            // With no channel packages the price view keeps its previous text.
            if (item.vip.channel_packages == null || item.vip.channel_packages.size() <= 0) {
                return;
            }
            ChannelPackageBean channelPackageBean = item.vip.channel_packages.get(0);
            // The discounted price wins when above zero, otherwise the regular price.
            if (channelPackageBean.discounted_price > 0.0d) {
                this.price.setText(com.module.user.topup.utils.TopupFormatUtils.formatPrice(channelPackageBean.currency, channelPackageBean.discounted_price));
            } else {
                this.price.setText(com.module.user.topup.utils.TopupFormatUtils.formatPrice(channelPackageBean.currency, channelPackageBean.price));
            }
        }
    }

    /**
     * Plain holder for both header types, with nothing bound and no click handling.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The HorizontalMarqueeView is a child found by id, and the holder sets its background; the
     * inner adapter repeats the entries endlessly.
     */
    private static final class VipMarqueeViewHolder extends RecyclerView.ViewHolder {
        private AbsRecyclerAdapter<MarqueeList.ListBean> adapter;
        private HorizontalMarqueeView marqueeView;

        public VipMarqueeViewHolder(View itemView) {
            super(itemView);
            this.marqueeView = (HorizontalMarqueeView) itemView.findViewById(UserResIds.IdRes.marqueeView);
            AbsRecyclerAdapter<MarqueeList.ListBean> absRecyclerAdapter = new AbsRecyclerAdapter(itemView.getContext()) {
                @Override // com.sollelix.android.common.adapter.AbsRecyclerAdapter
                public final int getItemLayoutId(Object itemData) {
                    return UserResIds.LayoutRes.itemVipMarqueeEntry;
                }

                @Override // com.sollelix.android.common.adapter.AbsRecyclerAdapter
                public final Object getDataItem(int realPosition) {
                    // Modulo folds the virtual position onto the data; with 4 entries, position 10
                    // shows entry 10 % 4 = 2.
                    return (MarqueeList.ListBean) getDataList().get(realPosition % getDataList().size());
                }

                @Override // com.sollelix.android.common.adapter.AbsRecyclerAdapter
                public final void onBindItem(RecyclerItemViewHolder vh, Object itemData, int position) {
                    MarqueeList.ListBean data = (MarqueeList.ListBean) itemData;
                    // Text fills vipMarqueeFormat with the nickname and plan description, and the
                    // text color is set again on every item bind.
                    vh.setText(UserResIds.IdRes.marqueeText, VipMarqueeViewHolder.this.marqueeView.getContext().getResources().getString(UserResIds.StringRes.vipMarqueeFormat, data.nick_name, data.vip_desc));
                    vh.setTextColor(UserResIds.IdRes.marqueeText, UserResIds.ColorRes.vipMarqueeText);
                }

                // endless list: positions wrap around the data
                @Override // com.sollelix.android.common.adapter.AbsRecyclerAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
                public final int getItemCount() {
                    // Reporting zero items for empty data keeps the modulo in getDataItem from
                    // dividing by zero.
                    if (getDataList().size() <= 0) {
                        return 0;
                    }
                    return Integer.MAX_VALUE;
                }
            };
            this.adapter = absRecyclerAdapter;
            this.marqueeView.setAdapter(absRecyclerAdapter);
            // Scrolling starts on attach only when entries exist, and it stops on detach.
            this.marqueeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override // android.view.View.OnAttachStateChangeListener
                public final void onViewAttachedToWindow(View v) {
                    if (VipMarqueeViewHolder.this.adapter.getDataList().size() > 0) {
                        VipMarqueeViewHolder.this.marqueeView.startScroll();
                    }
                }

                @Override // android.view.View.OnAttachStateChangeListener
                public final void onViewDetachedFromWindow(View v) {
                    VipMarqueeViewHolder.this.marqueeView.stopScroll();
                }
            });
            this.marqueeView.setBackgroundResource(UserResIds.DrawableRes.vipMarqueeBackground);
        }

        /**
         * item.marquee must not be null; only its entry list is checked.
         */
        public final void bind(VipItem item) {
            if (CollectionUtils.isNotEmpty(item.marquee.items)) {
                this.adapter.setDataList(item.marquee.items);
                // 1073741823 is Integer.MAX_VALUE / 2, the middle of the virtual range; with 4
                // entries it maps to entry 3, since 1073741823 % 4 = 3.
                this.marqueeView.scrollToPosition(1073741823);
                this.marqueeView.startScroll();
                this.marqueeView.setVisibility(0);
                return;
            }
            // Only the marquee view is hidden (8 is View.GONE), not the row's root view.
            this.marqueeView.setVisibility(8);
        }
    }

    /**
     * One row: vip is set for types 1 and 4, marquee for type 2, and neither for the header types
     * 0 and 3; itemType is mutable so updateVips can switch a plan to type 4.
     */
    private static final class VipItem {
        public MarqueeList marquee;
        public TopupItemList.TopupVipBean vip;
        public int itemType;

        private VipItem() {
        }

        public VipItem(TopupItemList.TopupVipBean vip) {
            this.itemType = 1;
            this.vip = vip;
        }

        public VipItem(MarqueeList marquee) {
            this.itemType = 2;
            this.marquee = marquee;
        }

        /**
         * Used for header rows, with 0 and 3 passed by updateVips.
         */
        public VipItem(int itemType) {
            this.itemType = itemType;
        }
    }
}
