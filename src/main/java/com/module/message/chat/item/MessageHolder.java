package com.module.message.chat.item;

import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.message.R;
import com.module.message.chat.util.TimeFormatUtil;
import com.sollelix.android.database.entity.CMessage;

import org.json.JSONObject;

/**
 * A row of the chat: the message's text (or what it holds, for other types) on the sender's side, and its time
 * when the chat shows one there. A long press offers delete and copy.
 */
public class MessageHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    private final TextView time;
    protected final TextView content;
    private CMessage message;

    public MessageHolder(View view) {
        super(view);
        time = view.findViewById(R.id.item_time);
        content = view.findViewById(R.id.item_content);
        view.setOnCreateContextMenuListener(this);
    }

    public void bind(CMessage message) {
        this.message = message;
        time.setVisibility(message.isTimeLabelShow && message.getTime() != null ? View.VISIBLE : View.GONE);
        if (message.getTime() != null) {
            time.setText(TimeFormatUtil.formatTime(message.getTime()));
        }
        content.setText(describe(message));
        content.setBackgroundResource(message.isSend() ? R.color.chat_bubble_send : R.color.chat_bubble_receive);
        ((LinearLayout.LayoutParams) content.getLayoutParams()).gravity = message.isSend() ? Gravity.END : Gravity.START;
    }

    public CMessage getMessage() {
        return message;
    }

    /** What a row (or a conversation's last message) shows for the message. */
    public static String describe(CMessage message) {
        android.content.Context context = com.sollelix.android.common.helper.app.AppContextHolder.getContext();
        switch (message.getType()) {
            case 2:
                return context.getString(R.string.chat_image_message);
            case 3:
                return context.getString(R.string.chat_audio_message);
            case 4:
                return context.getString(R.string.chat_video_message);
            case 5:
            case 6:
                return context.getString(R.string.chat_call_message);
            case 8:
            case 9:
                return context.getString(R.string.chat_gift_message) + " " + message.getContent();
            default:
                return message.getContent();
        }
    }

    /** The message's extra, read as JSON (empty when it has none). */
    protected static JSONObject extra(CMessage message) {
        try {
            return new JSONObject(message.getExtra());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, R.id.menu_delete, 0, R.string.menu_delete_title);
        menu.add(0, R.id.menu_copy, 1, R.string.menu_copy_title);
    }
}
