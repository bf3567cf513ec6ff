/*
 * Feeds the top-up page list with three row kinds kept in one items list: a header at index 0
 * showing the logged-in user's coin balance, one row per coin package with its price, and an
 * optional marquee row at the end that loops recent purchases. Each row is an Item whose type (0
 * header, 1 coin, 2 marquee) picks both the view holder and the bind path. setCoinItems rebuilds
 * the header and coin rows while keeping an existing marquee, and setMarquee appends or updates
 * that marquee. Coin taps and the header button are reported through the CoinClickListener set by
 * the caller.
 */
package com.module.user.topup;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.common.utils.CollectionUtils;
import com.sollelix.android.common.utils.TextFontUtil;
import com.sollelix.android.common.view.HorizontalMarqueeView;
import com.sollelix.android.global.user.UserManager;
import com.module.user.UserResIds;
import com.module.user.topup.entity.ChannelPackageBean;
import com.module.user.topup.entity.MarqueeList;
import com.module.user.topup.entity.TopupItemList.TopupCoinBean;
import com.module.user.topup.utils.TopupFormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 充值数据适配器
 */
public class TopupCoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private CoinClickListener listener; // 付费点击监听
    /**
     * Ordered rows: header first, then coin rows, then a marquee (type 2) last when present;
     * setMarquee relies on the marquee being the final entry.
     */
    private List<Item> items = new ArrayList<>();

    public TopupCoinAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Unknown view types fall through to the coin layout, matching getItemViewType's default
        // of 1.
        switch (viewType) {
            case 0:
                // 充值页表头，用户钻石数量和充值按钮
                view = inflater.inflate(UserResIds.LayoutRes.itemTopupCoinUser, parent, false);
                return new UserViewHolder(view);
            case 2:
                // 充值页表尾，跑马灯
                view = inflater.inflate(UserResIds.LayoutRes.itemTopupCoinMarquee, parent, false);
                return new MarqueeViewHolder(view);
            case 1:
            default:
                // 充值点列表
                view = inflater.inflate(UserResIds.LayoutRes.itemTopupCoin, parent, false);
                return new CoinViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = getItem(position);
        if (item == null) {
            return;
        }
        // Both the Item type and the holder class are checked, so a mismatch binds nothing instead
        // of failing a cast.
        if (item.type == 0 && holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            // 刷新时和首次进入时，余额更新
            if (UserManager.isLoggedIn()) {
                userHolder.balanceText.setText(String.valueOf(UserManager.loginUser.available_coin));
            }
        }
        if (item.type == 1 && holder instanceof CoinViewHolder) {
            ((CoinViewHolder) holder).bind(item);
        }
        if (item.type == 2 && holder instanceof MarqueeViewHolder) {
            ((MarqueeViewHolder) holder).bind(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        // Out-of-range positions report type 1, the coin row.
        return item != null ? item.type : 1;
    }

    @Nullable
    private Item getItem(int position) {
        // Returns null rather than throwing for positions outside the list, which onBindViewHolder
        // treats as nothing to bind.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置计费点列表
     */
    public final void setCoinItems(List<TopupCoinBean> coins) {
        List<Item> list = new ArrayList<>();
        // header
        list.add(new Item((byte) 0));
        // A header row is always added, so a null or empty coins list still leaves one row ahead
        // of any marquee.
        if (coins != null && coins.size() > 0) {
            for (TopupCoinBean coin : coins) {
                list.add(new Item(coin));
            }
        }
        // remove old items
        Iterator<Item> it = items.iterator();
        // Old header and coin rows are dropped while a marquee row survives, and the new rows then
        // go in at index 0. For example, [header, coin, coin, marquee] with three new coins
        // becomes [header, coin, coin, coin, marquee].
        while (it.hasNext()) {
            Item item = it.next();
            if (item.type != 2) {
                it.remove();
            }
        }
        items.addAll(0, list);
        // A full refresh is used because both the row count and the row positions may change.
        notifyDataSetChanged();
    }

    /**
     * 添加跑马灯
     */
    public final void setMarquee(MarqueeList marquee) {
        // With an empty list the marquee becomes row 0 with no header; a later setCoinItems keeps
        // it and puts the header in front of it.
        if (items.size() <= 0) {
            // 异常情况，只能直接添加
            items.add(new Item(marquee));
            notifyItemInserted(0);
            return;
        }
        // Only the last row is checked for an existing marquee, which works because every path
        // keeps the marquee at the end.
        if (items.get(items.size() - 1).type == 2) {
            // 跑马灯已经存在，刷新
            int index = items.size() - 1;
            items.get(index).marquee = marquee;
            notifyItemChanged(index);
            return;
        }
        // 首次添加跑马灯
        int index = items.size();
        items.add(new Item(marquee));
        notifyItemInserted(index);
    }

    /**
     * 设置监听
     */
    public final void setListener(CoinClickListener listener) {
        this.listener = listener;
    }

    public final void refreshHeader() {
        // Rebinds row 0, which holds the header once setCoinItems has run, so the balance is
        // re-read from UserManager.
        notifyItemChanged(0);
    }

    /**
     * 数据项
     */
    private static final class Item {

        public int type; // 0，用户信息 1，充值点 2，跑马灯
        public TopupCoinBean coinBean;
        public MarqueeList marquee;

        private Item() {
        }

        /**
         * The byte argument only selects this overload; its value is not read.
         */
        public Item(byte type) {
            this.type = 0; // type only equal 0 here
        }

        public Item(TopupCoinBean coin) {
            this.type = 1; // type only equal 1 here
            this.coinBean = coin;
        }

        public Item(MarqueeList marquee) {
            this.type = 2; // type only equal 2 here
            this.marquee = marquee;
        }
    }

    /**
     * 付费点击监听接口
     */
    public interface CoinClickListener {
        /**
         * 充值
         */
        void onCoinClick(TopupCoinBean coin);

        /**
         * 刷新
         */
        void onRefresh();
    }

    /**
     * 充值板块跑马灯VH
     */
    private static final class MarqueeViewHolder extends RecyclerView.ViewHolder {

        private HorizontalMarqueeView marqueeView;
        private AbsRecyclerAdapter<MarqueeList.ListBean> adapter;

        public MarqueeViewHolder(View itemView) {
            super(itemView);
            marqueeView = (HorizontalMarqueeView) itemView;
            // Wraps the marquee entries in an adapter that reports an effectively endless count
            // and maps each position back into the data list by modulo, so scrolling never reaches
            // an end.
            adapter = new AbsRecyclerAdapter<MarqueeList.ListBean>(itemView.getContext()) {
                @Override
                public int getItemLayoutId(MarqueeList.ListBean listBean) {
                    return UserResIds.LayoutRes.itemCoinMarqueeEntry;
                }

                @Override
                public void onBindItem(RecyclerItemViewHolder holder, MarqueeList.ListBean listBean, int position) {
                    // Each entry renders nickname, currency, price and coins through one format
                    // string, with the price turned into text by concatenation.
                    holder.setText(UserResIds.IdRes.marqueeText,
                            marqueeView.getContext().getResources()
                                    .getString(UserResIds.StringRes.coinMarqueeFormat,
                                            listBean.nick_name,
                                            listBean.currency,
                                            "" + listBean.price,
                                            listBean.coins));
                }

                @Override
                public int getItemCount() {
                    // 这里让数据重复，获得循环显示的效果
                    if (getDataList().size() <= 0) {
                        return 0;
                    }
                    // With any data the count is Integer.MAX_VALUE; with 3 entries, for example,
                    // position 7 shows entry 7 % 3 = 1.
                    return Integer.MAX_VALUE;
                }

                @Override
                public MarqueeList.ListBean getDataItem(int position) {
                    return getDataList().get(position % getDataList().size());
                }
            };
            marqueeView.setAdapter(adapter);
            // Scrolling runs only while the view is attached: it starts on attach when there is
            // data and stops on detach, so an off-screen marquee does not keep scrolling.
            marqueeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (adapter.getDataList().size() > 0) {
                        marqueeView.startScroll();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    marqueeView.stopScroll();
                }
            });
        }

        public final void bind(Item item) {
            // item.marquee must not be null. bind stores the entries and jumps to the middle of
            // the virtual range so scrolling can run far in either direction. It then starts
            // scrolling and shows the view; with no entries the row is hidden.
            if (CollectionUtils.isNotEmpty(item.marquee.items)) {
                adapter.setDataList(item.marquee.items);
                marqueeView.scrollToPosition(Integer.MAX_VALUE / 2);
                marqueeView.startScroll();
                marqueeView.setVisibility(View.VISIBLE);
            } else {
                marqueeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 计费点VH
     */
    public class CoinViewHolder extends RecyclerView.ViewHolder {

        TextView coinsText;
        TextView priceText;
        TextView originalPriceText;
        TextView hotSaleBadge;

        /**
         * Bean of the last bound row, passed to the listener on tap; null until bind receives a
         * coin item.
         */
        private TopupCoinBean coinBean;

        public CoinViewHolder(View itemView) {
            super(itemView);
            coinsText = itemView.findViewById(UserResIds.IdRes.coinAmount);
            priceText = itemView.findViewById(UserResIds.IdRes.price);
            originalPriceText = itemView.findViewById(UserResIds.IdRes.originalPrice);
            hotSaleBadge = itemView.findViewById(UserResIds.IdRes.hotSale);

            // The original price is drawn struck through and is shown only beside a discounted
            // price.
            originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.getPaint().setAntiAlias(true);

            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View v) {
            if (listener != null) {
                // The listener is read from the adapter at click time, so it can be set after
                // holders are created.
                listener.onCoinClick(coinBean);
            }
        }

        public final void bind(Item item) {
            if (item != null && item.coinBean != null) {
                coinBean = item.coinBean;
                coinsText.setText(TopupFormatUtils.formatCoins(coinBean.coins));
                TextFontUtil.getInstance().applyFont(coinsText, TextFontUtil.NUMBER_FONT);

                // Without channel packages the badge and original price are hidden and a fixed
                // placeholder price is shown.
                if (CollectionUtils.isEmpty(item.coinBean.channel_packages)) {
                    hotSaleBadge.setVisibility(View.GONE);
                    originalPriceText.setVisibility(View.GONE);
                    priceText.setText("000");
                } else {
                    // Only the first channel package is used. A positive discounted_price is shown
                    // as the price with the regular price struck through beside it, e.g.
                    // discounted 4.99 and price 6.99 show 4.99 and a struck 6.99. Zero or less
                    // shows the regular price alone.
                    ChannelPackageBean price = item.coinBean.channel_packages.get(0);
                    if (price.discounted_price > 0) {
                        priceText.setText(TopupFormatUtils.formatPrice(price.currency, price.discounted_price));
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setText(TopupFormatUtils.formatPrice(price.currency, price.price));
                    } else {
                        originalPriceText.setVisibility(View.GONE);
                        priceText.setText(TopupFormatUtils.formatPrice(price.currency, price.price));
                    }
                    hotSaleBadge.setVisibility(item.coinBean.isHotSale() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * 表头VH，充值页用户余额
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        TextView balanceText;
        TextView topupButton;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            balanceText = itemView.findViewById(UserResIds.IdRes.availableCoins);
            topupButton = itemView.findViewById(UserResIds.IdRes.userAction);

            // The header button reports onRefresh, not onCoinClick; nothing happens if no listener
            // is set.
            topupButton.setOnClickListener(view -> onTopupClick(view));
        }

        private void onTopupClick(View view) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }
}
