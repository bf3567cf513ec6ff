package com.module.message.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The chat's message list; it knows whether the keyboard is up (then it keeps to the newest message). */
public class MessageListView extends RecyclerView {
    private boolean keyboardShown;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
