/*
 * Holds the views of the video call's ringing layout as final fields. The generated subclass finds
 * these views by id and fills every field once in the constructor. Each one-letter field is set to
 * the same view object as one named field, so both names reach that one view with no further
 * lookup.
 */
package com.module.message.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_video_connecting_layout: the ringing panels, the caller's (to answer) and the callee's (to wait).
 * Each view also stands under the one-letter name that the auto call's delegate uses.
 */
public abstract class ModuleMessageVideoConnectingLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View acceptButton;

    @NonNull
    public final TextView calleeAge;

    @NonNull
    public final ImageView calleeAvatar;

    @NonNull
    public final View calleeLayout;

    @NonNull
    public final TextView calleeName;

    @NonNull
    public final TextView callerAge;

    @NonNull
    public final ImageView callerAvatar;

    @NonNull
    public final View callerLayout;

    @NonNull
    public final TextView callerName;

    @NonNull
    public final View cancelButton;

    @NonNull
    public final View rejectButton;

    @NonNull
    public final View a, b, d, k, o;

    @NonNull
    public final ImageView f, r;

    @NonNull
    public final TextView h, i, t, u;

    protected ModuleMessageVideoConnectingLayoutBinding(Object _bindingComponent, View _root, View acceptButton, TextView calleeAge, ImageView calleeAvatar, View calleeLayout, TextView calleeName, TextView callerAge, ImageView callerAvatar, View callerLayout, TextView callerName, View cancelButton, View rejectButton) {
        // The 0 tells ViewDataBinding that this layout observes no fields, so it creates no change
        // listeners.
        super(_bindingComponent, _root, 0);
        this.acceptButton = acceptButton;
        this.calleeAge = calleeAge;
        this.calleeAvatar = calleeAvatar;
        this.calleeLayout = calleeLayout;
        this.calleeName = calleeName;
        this.callerAge = callerAge;
        this.callerAvatar = callerAvatar;
        this.callerLayout = callerLayout;
        this.callerName = callerName;
        this.cancelButton = cancelButton;
        this.rejectButton = rejectButton;
        // Each alias takes the same parameter as its named field, so every pair always points at
        // one view. The pairs are: a accept, b reject, d cancel, f/h/i the caller's avatar, name
        // and age, o the caller's panel, k the callee's panel, and r/t/u the callee's avatar, name
        // and age.
        a = acceptButton;
        b = rejectButton;
        d = cancelButton;
        f = callerAvatar;
        h = callerName;
        i = callerAge;
        k = calleeLayout;
        o = callerLayout;
        r = calleeAvatar;
        t = calleeName;
        u = calleeAge;
    }
}
