/*
 * Shows the gift catalogue from GiftResCache in a horizontal RecyclerView and tracks the chosen
 * gift. attach must run first, because it inflates and adds the panel, and the listener setters
 * and show all look views up under root. The gift list and the selected gift are shared between
 * the panel and its inner adapter. refresh copies the cache into the list, a tap on a row calls
 * selectGift, and each change redraws every row so that the selected gift's row is marked.
 * Subclasses reach root and activity to adjust the layout.
 */
package com.module.message.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.message.R;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.LifecycleListener;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.gift.GiftResCache;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.protocols.base.DispatcherUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift catalogue in a row (icon, name, price): a tap chooses a gift, Send sends it, Reload fetches the
 * catalogue again. It shows the catalogue each time it opens, and again when a new one arrives (event 8226).
 */
public class GiftListPanel implements GiftPanel {
    protected final BaseActivity activity;
    protected View root;
    /**
     * A copy of the cache's gifts and the adapter's only data. It is replaced as a whole on each
     * refresh.
     */
    private final List<GiftResEntity> gifts = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    /**
     * Null until a gift is chosen, and again after release. Each row's entry is compared with it
     * by reference (==) to mark that row selected.
     */
    private GiftResEntity selectedGift;

    public GiftListPanel(BaseActivity activity) {
        this.activity = activity;
        activity.addLifecycleListener(new LifecycleListener() {
            @Override
            public void onEvent(EventWrapper event) {
                // Only event code 8226 rereads the catalogue; every other event is ignored.
                if (event.getEventCode() == 8226) {
                    refresh();
                }
            }
        });
    }

    public void attach(ViewGroup container) {
        // Inflates with attachToRoot false and then adds the view itself, so root is the panel's
        // own view rather than the container.
        root = LayoutInflater.from(activity).inflate(R.layout.module_message_gift_panel, container, false);
        container.addView(root);
        RecyclerView list = root.findViewById(R.id.gift_list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    public void setOnReloadListener(Runnable listener) {
        // Must be called after attach, since root is null before it. Each call replaces the
        // previous listener.
        root.findViewById(R.id.gift_reload).setOnClickListener(v -> listener.run());
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        root.findViewById(R.id.gift_send).setOnClickListener(listener);
    }

    public GiftResEntity getSelectedGift() {
        return selectedGift;
    }

    @Override
    public void show() {
        refresh();
        // Toggles visibility: a visible panel is hidden, while a gone or invisible one is shown.
        // The list is refreshed in either case.
        root.setVisibility(root.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void refresh() {
        gifts.clear();
        // Clear followed by addAll replaces the list, so repeated refreshes never duplicate gifts.
        gifts.addAll(GiftResCache.getInstance().getGifts());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelection(Selection selection) {
    }

    @Override
    public void selectGift(int giftId) {
        selectedGift = GiftResCache.getInstance().getGift(giftId);
        // Redraws every row, so the previous selection loses its mark and the new one gains it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        gifts.clear();
        // After release no row is marked until a gift is chosen again.
        selectedGift = null;
    }

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Row
            // views are found by id at each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.module_message_gift_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GiftResEntity gift = gifts.get(position);
            // The icon name is first resolved to a download URL through DispatcherUrls, and
            // R.drawable.default_head is passed along with it.
            AppContextHolder.getImageLoader().loadImage(activity, DispatcherUrls.resolveDownloadUrl(gift.icon),
                    (ImageView) holder.itemView.findViewById(R.id.gift_icon), R.drawable.default_head);
            ((TextView) holder.itemView.findViewById(R.id.gift_name)).setText(gift.name);
            ((TextView) holder.itemView.findViewById(R.id.gift_price)).setText(String.valueOf(gift.price));
            // The selection mark and the click listener are set on every bind because rows are
            // recycled. Each listener captures the gift bound at that moment, so a tap selects the
            // gift the row shows now.
            holder.itemView.setSelected(gift == selectedGift);
            holder.itemView.setOnClickListener(v -> selectGift(gift.gift_id));
        }

        @Override
        public int getItemCount() {
            // Row count follows the list, so an empty catalogue shows no rows.
            return gifts.size();
        }
    }
}
