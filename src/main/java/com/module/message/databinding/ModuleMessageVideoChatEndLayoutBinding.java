/*
 * Holds twenty view references for the ended video call summary layout, each final and set once by
 * the subclass constructor. Two of the fields, endPanel and topPanel, receive the same view. The 0
 * passed to ViewDataBinding means no observable fields are tracked.
 */
package com.module.message.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_video_chat_end_layout: the ended call's summary; its panel (topPanel) is the end panel (endPanel).
 */
public abstract class ModuleMessageVideoChatEndLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView ageView;

    @NonNull
    public final ImageView avatarBackground;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final TextView balanceLabelView;

    @NonNull
    public final View balanceLayout;

    @NonNull
    public final TextView balanceView;

    @NonNull
    public final TextView callDurationView;

    @NonNull
    public final View chatButton;

    @NonNull
    public final View closeButton;

    @NonNull
    public final ImageView costIconView;

    @NonNull
    public final TextView costLabelView;

    @NonNull
    public final TextView costValueView;

    /**
     * Holds the same view as topPanel, because the subclass passes slot 18 (top_panel) for both.
     */
    @NonNull
    public final View endPanel;

    @NonNull
    public final TextView nicknameView;

    @NonNull
    public final View reportButton;

    @NonNull
    public final View taskBonusDivider;

    @NonNull
    public final View taskBonusLayout;

    @NonNull
    public final TextView taskBonusView;

    /**
     * This is the same object as endPanel, so a change made through one field, such as visibility,
     * shows through the other.
     */
    @NonNull
    public final View topPanel;

    @NonNull
    public final View userActionView;

    /**
     * The arguments run in alphabetical order. The subclass fills them from slots 1 to 12, then
     * slot 18 for endPanel, then slots 13 to 19.
     */
    protected ModuleMessageVideoChatEndLayoutBinding(Object _bindingComponent, View _root, TextView ageView, ImageView avatarBackground, ImageView avatarView, TextView balanceLabelView, View balanceLayout, TextView balanceView, TextView callDurationView, View chatButton, View closeButton, ImageView costIconView, TextView costLabelView, TextView costValueView, View endPanel, TextView nicknameView, View reportButton, View taskBonusDivider, View taskBonusLayout, TextView taskBonusView, View topPanel, View userActionView) {
        super(_bindingComponent, _root, 0);
        this.ageView = ageView;
        this.avatarBackground = avatarBackground;
        this.avatarView = avatarView;
        this.balanceLabelView = balanceLabelView;
        this.balanceLayout = balanceLayout;
        this.balanceView = balanceView;
        this.callDurationView = callDurationView;
        this.chatButton = chatButton;
        this.closeButton = closeButton;
        this.costIconView = costIconView;
        this.costLabelView = costLabelView;
        this.costValueView = costValueView;
        this.endPanel = endPanel;
        this.nicknameView = nicknameView;
        this.reportButton = reportButton;
        this.taskBonusDivider = taskBonusDivider;
        this.taskBonusLayout = taskBonusLayout;
        this.taskBonusView = taskBonusView;
        this.topPanel = topPanel;
        this.userActionView = userActionView;
    }
}
