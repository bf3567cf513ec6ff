/*
 * Turns an inflated module_message_voice_connecting_layout into its binding. mapBindings fills a
 * 6-slot array: the root goes in slot 0 and the five listed ids go in slots 1 to 5. The private
 * constructor casts those slots to the base class's types in order. No variables exist, so each
 * rebind only clears the dirty flags.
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
 * Binds module_message_voice_connecting_layout. It has no variables: a rebind only clears the dirty flags.
 */
public class ModuleMessageVoiceConnectingLayoutBindingImpl extends ModuleMessageVoiceConnectingLayoutBinding {
    /**
     * These slot numbers must match the bindings[] indexes below. For example, R.id.name_text is
     * slot 4, so bindings[4] is cast to TextView and becomes nameText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.accept_button, 1);
        sViewsWithIds.put(R.id.answer_layout, 2);
        sViewsWithIds.put(R.id.avatar_image, 3);
        sViewsWithIds.put(R.id.name_text, 4);
        sViewsWithIds.put(R.id.reject_button, 5);
    }
    /**
     * All bits are set, so a bind is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ModuleMessageVoiceConnectingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ModuleMessageVoiceConnectingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (View) bindings[1],
                (View) bindings[2],
                (ImageView) bindings[3],
                (TextView) bindings[4],
                (View) bindings[5]);
        // Clears the inflation tag and stores this binding on root for getBinding.
        root.setTag(null);
        setRootTag(root);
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
        // With no variables, every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}
