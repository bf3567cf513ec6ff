/*
 * Creates the binding for the auto voice ringing layout. The public constructor collects fifteen
 * slots from the view tree with mapBindings. The private constructor casts slots 1 to 14 into the
 * parent's fields in argument order, tags the root with this binding and queues the first rebind.
 * mDirtyFlags is the only instance state: invalidateAll sets it, hasPendingBindings tests it and
 * executeBindings clears it.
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
 * Binds module_message_auto_voice_connecting_layout. It has no variables: a rebind only clears the dirty flags.
 */
public class ModuleMessageAutoVoiceConnectingLayoutBindingImpl extends ModuleMessageAutoVoiceConnectingLayoutBinding {
    /**
     * Id-to-slot table read by mapBindings. It is built once in the static block and shared by all
     * instances.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.accept_button, 1);
        sViewsWithIds.put(R.id.cancel_button, 2);
        sViewsWithIds.put(R.id.reject_button, 3);
        sViewsWithIds.put(R.id.close_button, 4);
        sViewsWithIds.put(R.id.name_text, 5);
        sViewsWithIds.put(R.id.avatar_image, 6);
        sViewsWithIds.put(R.id.age_text, 7);
        sViewsWithIds.put(R.id.voice_tip, 8);
        sViewsWithIds.put(R.id.duration_text, 9);
        sViewsWithIds.put(R.id.playing_bar, 10);
        sViewsWithIds.put(R.id.waiting_layout, 11);
        sViewsWithIds.put(R.id.status_text, 12);
        sViewsWithIds.put(R.id.waiting_panel, 13);
        sViewsWithIds.put(R.id.answer_layout, 14);
    }
    /**
     * All bits are set until the constructor's invalidateAll makes it 1.
     */
    private long mDirtyFlags = -1L;

    public ModuleMessageAutoVoiceConnectingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root in slot 0 plus the fourteen ids in the table. null means there is no
        // include data.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private ModuleMessageAutoVoiceConnectingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is the only ImageView cast. Slots 5, 7, 9 and 12 are cast to TextView, and the
        // rest stay plain View. A view of another type under one of those ids throws
        // ClassCastException here.
        super(bindingComponent, root,
                (View) bindings[1],
                (View) bindings[2],
                (View) bindings[3],
                (View) bindings[4],
                (TextView) bindings[5],
                (ImageView) bindings[6],
                (TextView) bindings[7],
                (View) bindings[8],
                (TextView) bindings[9],
                (View) bindings[10],
                (View) bindings[11],
                (TextView) bindings[12],
                (View) bindings[13],
                (View) bindings[14]);
        // Clears the root's tag, then setRootTag records this binding on the root so it can be
        // fetched from the view.
        root.setTag(null);
        setRootTag(root);
        // Leaves one rebind queued once construction finishes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag; any non-zero value means a rebind is due.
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
        // No variable ids exist, so every call returns false and stores nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the same lock that invalidateAll uses. After this,
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
