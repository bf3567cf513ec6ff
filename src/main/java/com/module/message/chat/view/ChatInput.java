/*
 * Inflates the chat's input bar and wires its buttons. The call buttons post an EventWrapper on
 * the default EventBus, code 8211 with 5 for voice or 6 for video, and the more button calls the
 * panel listener if one is set. init, given the chat view and the bottom panel, wires send and the
 * photo and video pickers. The hosting context must be a BasePickMediaActivity, or init's cast
 * fails.
 */
package com.module.message.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.module.message.R;
import com.module.message.chat.activity.ChatController;
import com.sollelix.android.delegate.BasePickMediaActivity;
import com.sollelix.android.eventbus.EventWrapper;

import org.greenrobot.eventbus.EventBus;

/**
 * The chat's input bar: the text and its send button, the gift button, the voice and video call buttons (event
 * 8211 with 5 or 6) and the "more" button that toggles the bottom panel (pick a photo or a video).
 */
public class ChatInput extends LinearLayout {
    private final EditText text;
    private OnPanelToggleListener onPanelToggleListener;

    public interface OnPanelToggleListener {
        void onToggle();
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.module_message_chat_input, this);
        text = findViewById(R.id.input_text);
        findViewById(R.id.input_more).setOnClickListener(v -> {
            // With no listener set, the tap is ignored.
            if (onPanelToggleListener != null) {
                onPanelToggleListener.onToggle();
            }
        });
        // The value 5 or 6 is the only difference between the two call events.
        findViewById(R.id.input_voice_call).setOnClickListener(v -> EventBus.getDefault().post(new EventWrapper<>(8211, 5)));
        findViewById(R.id.input_video_call).setOnClickListener(v -> EventBus.getDefault().post(new EventWrapper<>(8211, 6)));
    }

    public void init(ChatView view, View bottomPanel, ChatController controller) {
        findViewById(R.id.input_send).setOnClickListener(v -> view.sendText());
        // Throws ClassCastException when the bar sits in any other context.
        BasePickMediaActivity activity = (BasePickMediaActivity) getContext();
        bottomPanel.findViewById(R.id.pick_photo).setOnClickListener(v -> activity.pickPhoto());
        bottomPanel.findViewById(R.id.pick_video).setOnClickListener(v -> activity.pickVideo());
    }

    public void setOnPanelToggleListener(OnPanelToggleListener listener) {
        onPanelToggleListener = listener;
    }

    /**
     * Replaces any listener on the gift button; the bar sets none itself.
     */
    public void setOnGiftClickListener(View.OnClickListener listener) {
        findViewById(R.id.input_gift).setOnClickListener(listener);
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void setText(String value) {
        text.setText(value);
    }
}
