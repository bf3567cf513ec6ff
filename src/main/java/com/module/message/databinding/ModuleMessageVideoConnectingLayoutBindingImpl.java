/*
 * Turns an inflated module_message_video_connecting_layout into its binding. mapBindings walks the
 * view tree and puts each view whose id is listed in sViewsWithIds into the slot that map gives
 * it. The private constructor then casts slots 1 to 11 to the types the base class expects. With
 * no variables and no observed fields, only the dirty-flag cycle runs: the constructor marks the
 * binding dirty, requestRebind schedules executeBindings, and that only resets the flags.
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
 * Binds module_message_video_connecting_layout. It has no variables: a rebind only clears the dirty flags.
 */
public class ModuleMessageVideoConnectingLayoutBindingImpl extends ModuleMessageVideoConnectingLayoutBinding {
    /**
     * Maps a view id to its slot in the array returned by mapBindings. These slot numbers must
     * match the bindings[] indexes read in the private constructor, and the size 12 (slots 0 to
     * 11) must cover the highest slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.accept_button, 1);
        sViewsWithIds.put(R.id.callee_age, 2);
        sViewsWithIds.put(R.id.callee_avatar, 3);
        sViewsWithIds.put(R.id.callee_layout, 4);
        sViewsWithIds.put(R.id.callee_name, 5);
        sViewsWithIds.put(R.id.caller_age, 6);
        sViewsWithIds.put(R.id.caller_avatar, 7);
        sViewsWithIds.put(R.id.caller_layout, 8);
        sViewsWithIds.put(R.id.caller_name, 9);
        sViewsWithIds.put(R.id.cancel_button, 10);
        sViewsWithIds.put(R.id.reject_button, 11);
    }
    /**
     * -1 sets every bit, so hasPendingBindings is true before the first bind. The constructor then
     * narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ModuleMessageVideoConnectingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // For example, R.id.caller_name maps to slot 9, so bindings[9] is cast to TextView and
        // becomes callerName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ModuleMessageVideoConnectingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (View) bindings[1],
                (TextView) bindings[2],
                (ImageView) bindings[3],
                (View) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (ImageView) bindings[7],
                (View) bindings[8],
                (TextView) bindings[9],
                (View) bindings[10],
                (View) bindings[11]);
        // Clears the tag that inflation left on the root. setRootTag then stores this binding on
        // root so that DataBindingUtil.getBinding(root) finds it.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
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
            // True from construction until executeBindings next runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so every variable id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a rebind only clears the flags; after it,
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
