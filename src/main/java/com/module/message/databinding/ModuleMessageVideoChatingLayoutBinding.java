/*
 * Holds thirteen view references for the running video call layout, each final and set once by the
 * subclass constructor from its mapped slots. largeVideoContainer and smallVideoContainer are
 * typed FrameLayout, and muteAudioButton and muteVideoButton are typed ImageView. The 0 passed to
 * ViewDataBinding means no observable fields are tracked.
 */
package com.module.message.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_video_chating_layout: the running video call: the videos, the peer, the time and the controls.
 */
public abstract class ModuleMessageVideoChatingLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View actionButton;

    @NonNull
    public final TextView ageText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final View hangUpButton;

    /**
     * Typed as FrameLayout, so a caller can add child views without a cast. The subclass casts
     * slot 6 to this type.
     */
    @NonNull
    public final FrameLayout largeVideoContainer;

    @NonNull
    public final ImageView muteAudioButton;

    @NonNull
    public final ImageView muteVideoButton;

    @NonNull
    public final TextView nameText;

    /**
     * Also a FrameLayout, taken from slot 10.
     */
    @NonNull
    public final FrameLayout smallVideoContainer;

    @NonNull
    public final View switchButton;

    @NonNull
    public final View tipAnchor;

    @NonNull
    public final View userInfoLayout;

    /**
     * The parameters are alphabetical and match slots 1 to 13 one for one, so reordering them
     * would swap views.
     */
    protected ModuleMessageVideoChatingLayoutBinding(Object _bindingComponent, View _root, View actionButton, TextView ageText, ImageView avatarImage, TextView durationText, View hangUpButton, FrameLayout largeVideoContainer, ImageView muteAudioButton, ImageView muteVideoButton, TextView nameText, FrameLayout smallVideoContainer, View switchButton, View tipAnchor, View userInfoLayout) {
        super(_bindingComponent, _root, 0);
        this.actionButton = actionButton;
        this.ageText = ageText;
        this.avatarImage = avatarImage;
        this.durationText = durationText;
        this.hangUpButton = hangUpButton;
        this.largeVideoContainer = largeVideoContainer;
        this.muteAudioButton = muteAudioButton;
        this.muteVideoButton = muteVideoButton;
        this.nameText = nameText;
        this.smallVideoContainer = smallVideoContainer;
        this.switchButton = switchButton;
        this.tipAnchor = tipAnchor;
        this.userInfoLayout = userInfoLayout;
    }
}
