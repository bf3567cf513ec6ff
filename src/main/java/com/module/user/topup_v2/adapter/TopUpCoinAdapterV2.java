/*
 * Drives a RecyclerView of coin top-up offers with three row types kept in one list: 0 is the user
 * header showing the logged-in user's coin balance, 1 is a purchasable coin package, and 2 is a
 * scrolling marquee of entries. updateCoins rebuilds the header and coin rows at the front and
 * keeps marquee rows. updateMarquee appends or refreshes a marquee row at the end, so the order is
 * header, coins, marquee. Clicks on a coin row or on the header's action view go to the
 * CoinClickListener given through setListener.
 */
package com.module.user.topup_v2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.TextFontUtil;
import com.sollelix.android.common.utils.ImageSpanUtils;
import com.sollelix.android.common.utils.CollectionUtils;
import com.sollelix.android.common.view.HorizontalMarqueeView;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.module.user.UserResIds;
import com.module.user.topup.entity.ChannelPackageBean;
import com.module.user.topup.entity.MarqueeList;
import com.module.user.topup.entity.TopupItemList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopUpCoinAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; each click handler checks it for null, so clicks before setListener do nothing.
     */
    private CoinClickListener listener;
    private LayoutInflater inflater;
    /**
     * Backing list for every row; its order is the display order, and each entry's itemType picks
     * the view holder.
     */
    private List<CoinItem> items = new ArrayList();

    public interface CoinClickListener {
        void onCoinClick(TopupItemList.TopupCoinBean topupCoinBean);

        void onUserClick();
    }

    public TopUpCoinAdapterV2(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the user header and type 2 the marquee; every other value, including 1,
        // inflates a coin row.
        RecyclerView.ViewHolder vh = viewType != 0 ? viewType != 2 ? new CoinViewHolder(this.inflater.inflate(UserResIds.LayoutRes.itemTopupCoin, parent, false)) : new CoinMarqueeViewHolder(this.inflater.inflate(UserResIds.LayoutRes.itemTopupCoinMarquee, parent, false)) : new UserViewHolder(this.inflater.inflate(UserResIds.LayoutRes.itemTopupCoinUser, parent, false));
        return vh;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoinItem item = getItem(position);
        if (item == null) {
            return;
        }
        // Each branch also checks the holder class, so a row whose type does not match its holder
        // is left unbound.
        if (item.itemType == 0 && (holder instanceof UserViewHolder)) {
            // When no user is logged in, the balance text is not touched and keeps whatever the
            // layout or a recycled row last showed.
            if (UserManager.isLoggedIn()) {
                ((UserViewHolder) holder).coinsText.setText(String.valueOf(UserManager.loginUser.available_coin));
            }
        }
        if (item.itemType == 1 && (holder instanceof CoinViewHolder)) {
            ((CoinViewHolder) holder).bind(item);
        }
        if (item.itemType == 2 && (holder instanceof CoinMarqueeViewHolder)) {
            ((CoinMarqueeViewHolder) holder).bind(item);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        CoinItem item = getItem(position);
        // An out-of-range position reports type 1, the coin layout.
        return item != null ? item.itemType : 1;
    }

    /**
     * Returns null instead of throwing for positions outside the list.
     */
    private CoinItem getItem(int position) {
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
     * Builds a fresh front block: one header row, then one row per coin in the given order; a null
     * or empty list yields only the header.
     */
    public final void updateCoins(List<TopupItemList.TopupCoinBean> coins) {
        List<CoinItem> userItem = new ArrayList<>();
        userItem.add(new CoinItem((byte) 0));
        if (coins != null && coins.size() > 0) {
            for (TopupItemList.TopupCoinBean coin : coins) {
                userItem.add(new CoinItem(coin));
            }
        }
        // Old header and coin rows are dropped but marquee rows stay, so the new block lands in
        // front of them; for example [header, coin, marquee] with three new coins becomes [header,
        // coin, coin, coin, marquee].
        Iterator<CoinItem> it = this.items.iterator();
        while (it.hasNext()) {
            CoinItem p = it.next();
            if (p.itemType != 2) {
                it.remove();
            }
        }
        this.items.addAll(0, userItem);
        // A full refresh is used because the number of rows before the marquee can change.
        notifyDataSetChanged();
    }

    /**
     * The list never holds more than one marquee row. An empty list gains it at position 0, and a
     * list ending in a marquee has that row's data replaced. Otherwise a new marquee row is
     * appended, and updateCoins places its rows in front of it.
     */
    public final void updateMarquee(MarqueeList items) {
        if (this.items.size() <= 0) {
            this.items.add(new CoinItem(items));
            notifyItemInserted(0);
            return;
        }
        List<CoinItem> list = this.items;
        if (list.get(list.size() - 1).itemType == 2) {
            int lastIndex = this.items.size() - 1;
            // Mutates the existing CoinItem in place; the marquee holder reads the new data when
            // notifyItemChanged rebinds it.
            this.items.get(lastIndex).marquee = items;
            notifyItemChanged(lastIndex);
            return;
        }
        int addSize = this.items.size();
        this.items.add(new CoinItem(items));
        notifyItemInserted(addSize);
    }

    public final void setListener(CoinClickListener listener) {
        this.listener = listener;
    }

    public final void refreshUser() {
        // Rebinds position 0 so the header re-reads the balance from UserManager; position 0 is
        // the header only once updateCoins has run, and before that it may be the marquee row.
        notifyItemChanged(0);
    }

    /**
     * Shows one coin package with its formatted coin amount, a price from the first channel
     * package, an icon, an optional gift-coin line and a hot-sale badge, and reports the bound
     * coin on click.
     */
    public class CoinViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by bind and passed to onCoinClick; it stays null until a bind with a coin, so an
         * earlier click passes null.
         */
        private TopupItemList.TopupCoinBean coin;
        TextView price;
        TextView title;
        TextView hotSaleBadge;
        TextView giftText;
        AppCompatImageView icon;

        public CoinViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(UserResIds.IdRes.coinAmount);
            this.price = (TextView) itemView.findViewById(UserResIds.IdRes.price);
            this.hotSaleBadge = (TextView) itemView.findViewById(UserResIds.IdRes.hotSale);
            this.giftText = (TextView) itemView.findViewById(UserResIds.IdRes.giftCoins);
            this.icon = (AppCompatImageView) itemView.findViewById(UserResIds.IdRes.coinIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    TopUpCoinAdapterV2.CoinViewHolder.this.onClick(view);
                }
            });
        }

        private void onClick(View v) {
            if (TopUpCoinAdapterV2.this.listener != null) {
                TopUpCoinAdapterV2.this.listener.onCoinClick(this.coin);
            }
        }

        public final void bind(CoinItem item) {
            // A row without a coin is left exactly as it was.
            if (item == null || item.coin == null) {
                return;
            }
            this.coin = item.coin;
            this.title.setText(com.module.user.topup.utils.TopupFormatUtils.formatCoins(this.coin.coins));
            TextFontUtil.getInstance().applyFont(this.title, TextFontUtil.TITLE_FONT);
            // With no channel packages the badge is hidden (8 is View.GONE) and the price shows
            // the literal 000, and the early return leaves the icon and gift line as they were.
            if (CollectionUtils.isEmpty(item.coin.channel_packages)) {
                this.hotSaleBadge.setVisibility(8);
                this.price.setText("000");
                return;
            }
            ChannelPackageBean channelPackageBean = item.coin.channel_packages.get(0);
            // Only the first channel package is priced: its discounted price is used when above
            // zero, otherwise the regular price; for example discounted 0.0 and price 4.99 formats
            // 4.99 in that package's currency.
            if (channelPackageBean.discounted_price > 0.0d) {
                this.price.setText(com.module.user.topup.utils.TopupFormatUtils.formatPrice(channelPackageBean.currency, channelPackageBean.discounted_price));
            } else {
                this.price.setText(com.module.user.topup.utils.TopupFormatUtils.formatPrice(channelPackageBean.currency, channelPackageBean.price));
            }
            AppContextHolder.getImageLoader().loadImage(this.icon.getContext(), DispatcherUrls.resolveDownloadUrl(this.coin.pic), this.icon, UserResIds.DrawableRes.coinPlaceholder);
            TextView giftView = this.giftText;
            TopupItemList.TopupCoinBean coinBean = this.coin;
            // A nonzero gift amount shows the gift line (0 is View.VISIBLE); zero hides it.
            if (coinBean.gift_coins != 0) {
                giftView.setVisibility(0);
                Resources resources = giftView.getResources();
                // The gift icon size starts as 11 dp and is converted to pixels for the span.
                int iconSize = DimensionUtil.dp2px(giftView.getContext(), 11.0F);
                ImageSpan span = ImageSpanUtils.createImageSpan(giftView.getContext(), UserResIds.DrawableRes.giftCoinIcon, iconSize);
                // The gift count fills the giftCoinsFormat string, which has to contain the
                // giftCoinsIconPlaceholder text for the span below to be placed.
                String giftLabel = String.format(resources.getString(UserResIds.StringRes.giftCoinsFormat), Integer.valueOf(coinBean.gift_coins));
                String iconPlaceholder = resources.getString(UserResIds.StringRes.giftCoinsIconPlaceholder);
                // The span covers the first occurrence of the placeholder, and flag 17 is
                // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                SpannableString spannable = new SpannableString(giftLabel);
                // replace the placeholder text with the coin icon
                spannable.setSpan(span, giftLabel.indexOf(iconPlaceholder), giftLabel.indexOf(iconPlaceholder) + iconPlaceholder.length(), 17);
                giftView.setText(spannable);
            } else {
                giftView.setVisibility(8);
            }
            // Reached only when a channel package exists, since the unpriced path hides the badge
            // earlier.
            this.hotSaleBadge.setVisibility(item.coin.isHotSale() ? 0 : 8);
        }
    }

    /**
     * Header row; only its action view is clickable, and onBindViewHolder fills its balance text.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView clickArea;
        TextView coinsText;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.coinsText = (TextView) itemView.findViewById(UserResIds.IdRes.availableCoins);
            this.clickArea = (TextView) itemView.findViewById(UserResIds.IdRes.userAction);
            this.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    TopUpCoinAdapterV2.UserViewHolder.this.onClick(view);
                }
            });
        }

        private void onClick(View v) {
            if (TopUpCoinAdapterV2.this.listener != null) {
                TopUpCoinAdapterV2.this.listener.onUserClick();
            }
        }
    }

    /**
     * The row's root view is itself the HorizontalMarqueeView, fed by an inner adapter that
     * repeats the marquee entries endlessly.
     */
    private static final class CoinMarqueeViewHolder extends RecyclerView.ViewHolder {
        private AbsRecyclerAdapter<MarqueeList.ListBean> adapter;
        private HorizontalMarqueeView marqueeView;

        public CoinMarqueeViewHolder(View itemView) {
            super(itemView);
            HorizontalMarqueeView horizontalMarqueeView = (HorizontalMarqueeView) itemView;
            this.marqueeView = horizontalMarqueeView;
            AbsRecyclerAdapter<MarqueeList.ListBean> absRecyclerAdapter = new AbsRecyclerAdapter(itemView.getContext()) {
                @Override // com.sollelix.android.common.adapter.AbsRecyclerAdapter
                public final int getItemLayoutId(Object itemData) {
                    return UserResIds.LayoutRes.itemCoinMarqueeEntry;
                }

                @Override // com.sollelix.android.common.adapter.AbsRecyclerAdapter
                public final Object getDataItem(int realPosition) {
                    // Folds the large virtual position back onto the data by modulo; with 3
                    // entries, position 7 shows entry 7 % 3 = 1.
                    return (MarqueeList.ListBean) getDataList().get(realPosition % getDataList().size());
                }

                @Override // com.sollelix.android.common.adapter.AbsRecyclerAdapter
                public final void onBindItem(RecyclerItemViewHolder vh, Object itemData, int position) {
                    MarqueeList.ListBean data = (MarqueeList.ListBean) itemData;
                    // Each entry's text fills coinMarqueeFormat with the nickname, currency, price
                    // as a string and coin count.
                    vh.setText(UserResIds.IdRes.marqueeText, CoinMarqueeViewHolder.this.marqueeView.getContext().getResources().getString(UserResIds.StringRes.coinMarqueeFormat, data.nick_name, data.currency, "" + data.price, Integer.valueOf(data.coins)));
                }

                // endless list: positions wrap around the data
                @Override // com.sollelix.android.common.adapter.AbsRecyclerAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
                public final int getItemCount() {
                    // Reporting 0 for empty data keeps the modulo in getDataItem from dividing by
                    // zero.
                    if (getDataList().size() <= 0) {
                        return 0;
                    }
                    return Integer.MAX_VALUE;
                }
            };
            this.adapter = absRecyclerAdapter;
            this.marqueeView.setAdapter(absRecyclerAdapter);
            // Scrolling is tied to window attachment: it restarts on attach only when entries
            // exist, and it stops whenever the row leaves the window.
            this.marqueeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override // android.view.View.OnAttachStateChangeListener
                public final void onViewAttachedToWindow(View v) {
                    if (CoinMarqueeViewHolder.this.adapter.getDataList().size() > 0) {
                        CoinMarqueeViewHolder.this.marqueeView.startScroll();
                    }
                }

                @Override // android.view.View.OnAttachStateChangeListener
                public final void onViewDetachedFromWindow(View v) {
                    CoinMarqueeViewHolder.this.marqueeView.stopScroll();
                }
            });
        }

        /**
         * item.marquee must be non-null; only its items list is checked for emptiness.
         */
        public final void bind(CoinItem item) {
            if (CollectionUtils.isNotEmpty(item.marquee.items)) {
                this.adapter.setDataList(item.marquee.items);
                // 1073741823 is Integer.MAX_VALUE / 2, the middle of the virtual range; with 3
                // entries it maps to entry 0, since 1073741823 % 3 = 0.
                this.marqueeView.scrollToPosition(1073741823);
                this.marqueeView.startScroll();
                this.marqueeView.setVisibility(0);
                return;
            }
            // With no entries the whole row is hidden (8 is View.GONE).
            this.marqueeView.setVisibility(8);
        }
    }

    /**
     * One row of the list: itemType 0 is the header, 1 a coin using coin, and 2 a marquee using
     * marquee, while the field for the other kind stays null.
     */
    public static final class CoinItem {
        public TopupItemList.TopupCoinBean coin;
        public MarqueeList marquee;
        public int itemType;

        private CoinItem() {
        }

        public CoinItem(TopupItemList.TopupCoinBean coin) {
            this.itemType = 1;
            this.coin = coin;
        }

        /**
         * Header row constructor; the byte argument only selects this overload, and its value is
         * ignored.
         */
        public CoinItem(byte dummy) {
            this.itemType = 0;
        }

        public CoinItem(MarqueeList marquee) {
            this.itemType = 2;
            this.marquee = marquee;
        }
    }
}
