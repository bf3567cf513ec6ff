/*
 * Holds the views of the answered auto video call as final fields the call screen reads. These
 * cover the peer's avatar, name and age, the duration and countdown, the two video containers and
 * the call buttons: close, hands-free, hang up, mute and switch camera. A concrete binding passes
 * them to the constructor in this order.
 */
package com.module.message.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_auto_video_chating_layout: the auto video call once answered: the local preview, the peer's video and the call's controls.
 */
public abstract class ModuleMessageAutoVideoChatingLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView ageText;
    @NonNull
    public final View closeButton;
    @NonNull
    public final View countdownView;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final View handsFreeButton;
    @NonNull
    public final View hangUpButton;
    /**
     * Typed as a ViewGroup rather than a plain view, so a video view can be added to it as a
     * child; the same holds for the small container.
     */
    @NonNull
    public final ViewGroup largeVideoContainer;
    @NonNull
    public final View muteButton;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ViewGroup smallVideoContainer;
    @NonNull
    public final View switchCameraButton;

    /**
     * Arguments come in declaration order, and a concrete binding must pass each view to its
     * matching parameter.
     */
    protected ModuleMessageAutoVideoChatingLayoutBinding(Object _bindingComponent, View _root, ImageView avatarImage, TextView ageText, View closeButton, View countdownView, TextView durationText, View handsFreeButton, View hangUpButton, ViewGroup largeVideoContainer, View muteButton, TextView nameText, ViewGroup smallVideoContainer, View switchCameraButton) {
        // 0: the layout observes no fields.
        super(_bindingComponent, _root, 0);
        this.avatarImage = avatarImage;
        this.ageText = ageText;
        this.closeButton = closeButton;
        this.countdownView = countdownView;
        this.durationText = durationText;
        this.handsFreeButton = handsFreeButton;
        this.hangUpButton = hangUpButton;
        this.largeVideoContainer = largeVideoContainer;
        this.muteButton = muteButton;
        this.nameText = nameText;
        this.smallVideoContainer = smallVideoContainer;
        this.switchCameraButton = switchCameraButton;
    }
}
