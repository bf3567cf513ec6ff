/*
 * Holds the views of the running voice call panel: the control container, the elapsed-time text,
 * the end and hang-up buttons, and the mute and speaker image buttons. The generated subclass
 * finds them by id, and the constructor stores each in a final field.
 */
package com.module.message.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_voice_chating_layout: the running voice call: its time and controls.
 */
public abstract class ModuleMessageVoiceChatingLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View callControlLayout;

    @NonNull
    public final TextView callTimeText;

    @NonNull
    public final View endCallButton;

    @NonNull
    public final View hangUpButton;

    @NonNull
    public final ImageView muteButton;

    @NonNull
    public final ImageView speakerButton;

    protected ModuleMessageVoiceChatingLayoutBinding(Object _bindingComponent, View _root, View callControlLayout, TextView callTimeText, View endCallButton, View hangUpButton, ImageView muteButton, ImageView speakerButton) {
        // The 0 means this layout observes no fields.
        super(_bindingComponent, _root, 0);
        this.callControlLayout = callControlLayout;
        this.callTimeText = callTimeText;
        this.endCallButton = endCallButton;
        this.hangUpButton = hangUpButton;
        this.muteButton = muteButton;
        this.speakerButton = speakerButton;
    }
}
