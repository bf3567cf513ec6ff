/*
 * Holds fourteen view references for the auto voice ringing layout. The subclass constructor sets
 * each one once, and it is final after that. The 0 passed to ViewDataBinding means no observable
 * local fields are tracked.
 */
package com.module.message.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_auto_voice_connecting_layout: the ringing auto voice call and its voice (the fields keep the names the code uses).
 */
public abstract class ModuleMessageAutoVoiceConnectingLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View a;
    @NonNull
    public final View c;
    @NonNull
    public final View d;
    @NonNull
    public final View g;
    @NonNull
    public final TextView y;
    @NonNull
    public final ImageView m;
    @NonNull
    public final TextView D;
    @NonNull
    public final View w;
    @NonNull
    public final TextView C;
    @NonNull
    public final View n;
    @NonNull
    public final View r;
    @NonNull
    public final TextView A;
    @NonNull
    public final View q;
    @NonNull
    public final View o;

    /**
     * The parameter order decides which mapped view lands in which field. The subclass passes
     * slots 1 to 14 in this order, so reordering either side would swap views.
     */
    protected ModuleMessageAutoVoiceConnectingLayoutBinding(Object _bindingComponent, View _root, View a, View c, View d, View g, TextView y, ImageView m, TextView D, View w, TextView C, View n, View r, TextView A, View q, View o) {
        super(_bindingComponent, _root, 0);
        this.a = a;
        this.c = c;
        this.d = d;
        this.g = g;
        this.y = y;
        this.m = m;
        this.D = D;
        this.w = w;
        this.C = C;
        this.n = n;
        this.r = r;
        this.A = A;
        this.q = q;
        this.o = o;
    }
}
