/*
 * Turns an inflated module_message_voice_chat_end_layout into its binding. mapBindings fills an
 * 8-slot array: the root goes in slot 0 and the seven ids of sViewsWithIds go in slots 1 to 7. The
 * private constructor casts those slots to the base class's field types in parameter order. No
 * variables exist, so the dirty-flag cycle started in the constructor only resets the flags.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.message.R;

/**
 * Binds module_message_voice_chat_end_layout. It has no variables: a rebind only clears the dirty flags.
 */
public class ModuleMessageVoiceChatEndLayoutBindingImpl extends ModuleMessageVoiceChatEndLayoutBinding {
    /**
     * Slot numbers must match the bindings[] indexes below. For example, R.id.cost_value_view is
     * slot 6, so bindings[6] is cast to TextView and becomes costValueView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.balance_label_view, 1);
        sViewsWithIds.put(R.id.balance_view, 2);
        sViewsWithIds.put(R.id.call_duration_view, 3);
        sViewsWithIds.put(R.id.close_button, 4);
        sViewsWithIds.put(R.id.cost_label_view, 5);
        sViewsWithIds.put(R.id.cost_value_view, 6);
        sViewsWithIds.put(R.id.end_panel, 7);
    }
    /**
     * All bits are set, so a bind stays pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ModuleMessageVoiceChatEndLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 is the root's slot plus the seven listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ModuleMessageVoiceChatEndLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (View) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (View) bindings[7]);
        // Clears the inflation tag and stores this binding on root so that getBinding finds it.
        root.setTag(null);
        setRootTag(root);
        // Schedules the first rebind.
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
            // There are no views to update, so clearing the flags ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
