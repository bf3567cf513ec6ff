/*
 * Builds the binding for the auto voice call screen. mapBindings maps only the root. The ringing
 * part's binding is taken from the view with id connecting_layout through
 * DataBindingUtil.getBinding, not from the mapped array. After tagging the root, the constructor
 * queues a rebind that only zeroes mDirtyFlags.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.module.message.R;

/**
 * Binds module_message_auto_voice_chat_activity. It has no variables: a rebind only clears the dirty flags.
 * Its included layouts are bound on their own (mapBindings).
 */
public class ModuleMessageAutoVoiceChatActivityBindingImpl extends ModuleMessageAutoVoiceChatActivityBinding {
    /**
     * Left empty, so mapBindings records no child view; only the root fills slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    public ModuleMessageAutoVoiceChatActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, for the root. The private constructor does not read the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private ModuleMessageAutoVoiceChatActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // getBinding returns the binding already stored on the included root, so that binding has
        // to be attached before this constructor runs. If none is stored, getBinding gives null.
        super(bindingComponent, root,
                DataBindingUtil.getBinding(root.findViewById(R.id.connecting_layout)));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written under this object's lock, which hasPendingBindings and
        // executeBindings also take.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
