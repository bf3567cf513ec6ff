/*
 * Holds the views of the ended voice call panel: the call's duration, the cost and the balance
 * with their labels, the close button and the panel container. The generated subclass finds them
 * by id and passes them to the constructor, which stores each one once.
 */
package com.module.message.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_voice_chat_end_layout: the ended voice call's summary.
 */
public abstract class ModuleMessageVoiceChatEndLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView balanceLabelView;

    @NonNull
    public final TextView balanceView;

    @NonNull
    public final TextView callDurationView;

    @NonNull
    public final View closeButton;

    @NonNull
    public final TextView costLabelView;

    @NonNull
    public final TextView costValueView;

    @NonNull
    public final View endPanel;

    protected ModuleMessageVoiceChatEndLayoutBinding(Object _bindingComponent, View _root, TextView balanceLabelView, TextView balanceView, TextView callDurationView, View closeButton, TextView costLabelView, TextView costValueView, View endPanel) {
        // The 0 means this layout tracks no observable fields.
        super(_bindingComponent, _root, 0);
        this.balanceLabelView = balanceLabelView;
        this.balanceView = balanceView;
        this.callDurationView = callDurationView;
        this.closeButton = closeButton;
        this.costLabelView = costLabelView;
        this.costValueView = costValueView;
        this.endPanel = endPanel;
    }
}
