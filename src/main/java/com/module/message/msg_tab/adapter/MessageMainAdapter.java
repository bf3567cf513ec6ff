/*
 * Binds the message box list to RecyclerView rows, one row per InnerUIEntity, each showing an
 * avatar, name, time, preview text and unread badge. The adapter holds the caller's list itself,
 * so updateItem and prependItems change that list in place, re-sort it with MessageBoxDataHelper
 * and redraw every row. A row click reports its entity to the registered ItemClickListener. A long
 * click records the row's position in selectedPosition and lets the single-item context menu open,
 * so whoever handles the menu can read getSelectedPosition to find the entry.
 */
package com.module.message.msg_tab.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.module.message.MessageRes;
import com.module.message.chat.util.TimeFormatUtil;
import com.module.message.databinding.ModuleMessageMessageItemBinding;
import com.module.message.msg_tab.helper.MessageBoxDataHelper;
import com.module.message.msg_tab.helper.MessageBoxDataHelper.InnerUIEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener itemClickListener;
    private Context context;
    private List<InnerUIEntity> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Adapter position of the row that was last long-pressed; nothing resets it, so it keeps its
     * old value until the next long press.
     */
    private int selectedPosition;

    public interface ItemClickListener {
        void onItemClick(InnerUIEntity innerUIEntity);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        private ModuleMessageMessageItemBinding binding;

        public MessageViewHolder(View view) {
            super(view);
            // The binding is created once per holder and reused each time the holder is rebound.
            this.binding = DataBindingUtil.bind(view);
            view.setOnCreateContextMenuListener(this);
        }

        final void bind(InnerUIEntity innerUIEntity) {
            // A null entity leaves the row's views exactly as a previous bind left them.
            if (innerUIEntity != null) {
                // The avatar source follows an order of preference: a local resource id above 0
                // first, then a non-empty URL resolved through DispatcherUrls, and otherwise the
                // default head drawable.
                if (innerUIEntity.headRid > 0) {
                    String headUri = getResourceUri(innerUIEntity.headRid);
                    if (!headUri.isEmpty()) {
                        AppContextHolder.getImageLoader().loadImage(this.binding.ivHead.getContext(), headUri, this.binding.ivHead, MessageRes.drawable.default_head);
                    }
                } else if (StringUtils.isNotEmpty(innerUIEntity.headUrl)) {
                    AppContextHolder.getImageLoader().loadImage(MessageMainAdapter.this.context, DispatcherUrls.resolveDownloadUrl(innerUIEntity.headUrl), this.binding.ivHead, MessageRes.drawable.default_head);
                } else {
                    this.binding.ivHead.setImageResource(MessageRes.drawable.default_head);
                }
                this.binding.tvName.setText(innerUIEntity.name);
                if (innerUIEntity.time > 0) {
                    this.binding.tvTime.setText(TimeFormatUtil.formatTime(innerUIEntity.time));
                    this.binding.tvTime.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the time's space in the layout, unlike the unread badge,
                    // which is set to GONE.
                    this.binding.tvTime.setVisibility(View.INVISIBLE);
                }
                this.binding.tvContent.setText(innerUIEntity.content);
                if (innerUIEntity.unreadCount > 0) {
                    String unreadText;
                    // Counts of 100 or more show as "99+"; for example, 100 gives "99+" and 99
                    // gives "99".
                    if (innerUIEntity.unreadCount >= 100) {
                        unreadText = "99+";
                    } else {
                        unreadText = String.valueOf(innerUIEntity.unreadCount);
                    }
                    this.binding.tvUnread.setVisibility(View.VISIBLE);
                    this.binding.tvUnread.setText(unreadText);
                    // The cast needs the badge's parent to be a RelativeLayout; width and height
                    // are reset to wrap the text on each bind.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.binding.tvUnread.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.binding.tvUnread.setLayoutParams(layoutParams);
                } else {
                    this.binding.tvUnread.setVisibility(View.GONE);
                }
                // A new listener is set on each bind, so a click reports the entity this row shows
                // now.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (MessageMainAdapter.this.itemClickListener != null) {
                            MessageMainAdapter.this.itemClickListener.onItemClick(innerUIEntity);
                        }
                    }
                });
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Every row gets the same item id and title; which entry the menu concerns comes from
            // selectedPosition.
            contextMenu.add(0, MessageRes.id.message_menu_item, 0, MessageRes.string.message_menu_item_title);
        }
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public MessageMainAdapter(Context context, List<InnerUIEntity> list) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MessageViewHolder(this.inflater.inflate(MessageRes.layout.module_message_message_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions yield null, which bind then ignores.
        InnerUIEntity innerUIEntity = (position < 0 || position >= this.items.size()) ? null : this.items.get(position);
        ((MessageViewHolder) viewHolder).bind(innerUIEntity);
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // The position is read at press time instead of being captured at bind time, so it
                // stays correct after rows move. Returning false leaves the press unhandled, so
                // the context menu still opens.
                setSelectedPosition(viewHolder.getAdapterPosition());
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void updateItem(int position, InnerUIEntity innerUIEntity) {
        // List.set throws for a position outside the current size.
        this.items.set(position, innerUIEntity);
        // After sorting, the entry may no longer sit at position, so the whole list is redrawn.
        MessageBoxDataHelper.sort(this.items);
        notifyDataSetChanged();
    }

    public final void prependItems(List<InnerUIEntity> list) {
        // Entries equal to incoming ones are removed first so they are not listed twice. The
        // incoming list is sorted in place, so the caller sees it reordered.
        this.items.removeAll(list);
        MessageBoxDataHelper.sort(list);
        // Inserted at index 0 last entry first, so the batch keeps its sorted order above the rest.
        for (int i = list.size() - 1; i >= 0; i--) {
            this.items.add(0, list.get(i));
        }
        notifyDataSetChanged();
    }

    public final List<InnerUIEntity> getItems() {
        return this.items;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Drops the long-click listener from a row that is being recycled; onBindViewHolder sets a
        // new one.
        viewHolder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(viewHolder);
    }

    // Builds an android.resource:// URI for a local resource id.
    private String getResourceUri(int resId) {
        // The Resources name lookups throw Resources.NotFoundException for an unknown id.
        return "android.resource://" + this.context.getResources().getResourcePackageName(resId) + "/"
                + this.context.getResources().getResourceTypeName(resId) + "/"
                + this.context.getResources().getResourceEntryName(resId);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the adapter has a single view type.
        return 0;
    }
}
