package com.module.message.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The chat's message list; the chat tells it whether the keyboard is up (the chat keeps to the newest message). */
public class MessageListView extends RecyclerView {
    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardShown(boolean shown) {
    }
}
