/*
 * Holds the views of the voice call's connecting panel: the peer's avatar and name, and the answer
 * container with its accept and reject buttons. The generated subclass finds them by id, and the
 * constructor stores each once.
 */
package com.module.message.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_voice_connecting_layout: who the call is with, and the callee's answer buttons.
 */
public abstract class ModuleMessageVoiceConnectingLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View acceptButton;

    @NonNull
    public final View answerLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final View rejectButton;

    protected ModuleMessageVoiceConnectingLayoutBinding(Object _bindingComponent, View _root, View acceptButton, View answerLayout, ImageView avatarImage, TextView nameText, View rejectButton) {
        // The 0 means no observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.acceptButton = acceptButton;
        this.answerLayout = answerLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.rejectButton = rejectButton;
    }
}
