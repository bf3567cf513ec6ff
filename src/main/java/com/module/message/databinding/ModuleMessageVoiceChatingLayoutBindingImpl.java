/*
 * Turns an inflated module_message_voice_chating_layout into its binding. mapBindings fills a
 * 7-slot array: the root goes in slot 0 and the six listed ids go in slots 1 to 6. The private
 * constructor casts these slots in parameter order. With no variables, the dirty-flag cycle
 * started in the constructor does nothing but reset the flags.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.message.R;

/**
 * Binds module_message_voice_chating_layout. It has no variables: a rebind only clears the dirty flags.
 */
public class ModuleMessageVoiceChatingLayoutBindingImpl extends ModuleMessageVoiceChatingLayoutBinding {
    /**
     * The slots must line up with the bindings[] indexes below. For example, R.id.mute_button is
     * slot 5, so bindings[5] is cast to ImageView and becomes muteButton.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.call_control_layout, 1);
        sViewsWithIds.put(R.id.call_time_text, 2);
        sViewsWithIds.put(R.id.end_call_button, 3);
        sViewsWithIds.put(R.id.hang_up_button, 4);
        sViewsWithIds.put(R.id.mute_button, 5);
        sViewsWithIds.put(R.id.speaker_button, 6);
    }
    /**
     * Every bit is set, so a bind counts as pending before the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ModuleMessageVoiceChatingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ModuleMessageVoiceChatingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (View) bindings[1],
                (TextView) bindings[2],
                (View) bindings[3],
                (View) bindings[4],
                (ImageView) bindings[5],
                (ImageView) bindings[6]);
        // Clears the inflation tag and stores this binding on root for getBinding.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flags are reset; no view is touched.
            mDirtyFlags = 0;
        }
    }
}
