/*
 * Shows a chat's messages as RecyclerView rows over a list it shares with its caller, picking the
 * row class by message type: type 3 gets a tap-to-play voice row, 4 a video row, and every other
 * type the plain row. Adds and replaces go through the adapter so the list and its rows change
 * together. A long press records the row's position before the context menu opens, so the menu's
 * action can find the message.
 */
package com.module.message.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.module.message.R;
import com.module.message.chat.activity.ChatActivity;
import com.module.message.chat.item.AudioMediaItem;
import com.module.message.chat.item.MessageHolder;
import com.module.message.chat.item.VideoMediaItem;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.chat.ChatMessageFactory;

import java.util.List;

/**
 * The rows of a chat over the list the activity and presenter share; a long-pressed row is the selected one.
 */
public class ChatAdapter extends RecyclerView.Adapter<MessageHolder> {
    private final LayoutInflater inflater;
    private final List<CMessage> messages;
    /**
     * Stays -1 until some row is long-pressed.
     */
    private int selectedPosition = -1;

    public ChatAdapter(ChatActivity activity, CUser peer, List<CMessage> messages) {
        this.inflater = LayoutInflater.from(activity);
        // The caller's list is kept as is, so any change made to it elsewhere needs a matching
        // notify call.
        this.messages = messages;
    }

    public void addMessage(CMessage message) {
        messages.add(message);
        // The new row is always last, at size - 1; e.g. a fourth message is inserted at position
        // 3.
        notifyItemInserted(messages.size() - 1);
    }

    /** Replaces the row of the message with the same uuid. */
    public void updateMessage(CMessage message) {
        // A negative position (no row with that uuid) leaves the list and rows unchanged.
        int position = ChatMessageFactory.indexOf(messages, message.getUuid());
        if (position >= 0) {
            messages.set(position, message);
            notifyItemChanged(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<CMessage> getMessages() {
        return messages;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so onCreateViewHolder receives it as type.
        return messages.get(position).getType();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int type) {
        android.view.View view = inflater.inflate(R.layout.module_message_chat_item, parent, false);
        // Every type inflates the same layout; only the holder class differs, e.g. type 3 gives
        // AudioMediaItem.
        return type == 3 ? new AudioMediaItem(view) : type == 4 ? new VideoMediaItem(view) : new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        holder.bind(messages.get(position));
        holder.itemView.setOnLongClickListener(v -> {
            // getAdapterPosition is read at press time rather than the bound position, so it stays
            // right after inserts above. Returning false lets the press go on to show the context
            // menu.
            selectedPosition = holder.getAdapterPosition();
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
