/*
 * Builds the running video call binding. mapBindings walks the inflated tree once into fourteen
 * slots. The private constructor casts slots 1 to 13 straight into the parent's fields, then
 * clears the root's tag, stores this binding on the root and queues a rebind. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under this object's lock.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.message.R;

/**
 * Binds module_message_video_chating_layout. It has no variables: a rebind only clears the dirty flags.
 */
public class ModuleMessageVideoChatingLayoutBindingImpl extends ModuleMessageVideoChatingLayoutBinding {
    /**
     * Static id-to-slot table built once. The slot numbers follow the parent's alphabetical
     * parameter order.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.action_button, 1);
        sViewsWithIds.put(R.id.age_text, 2);
        sViewsWithIds.put(R.id.avatar_image, 3);
        sViewsWithIds.put(R.id.duration_text, 4);
        sViewsWithIds.put(R.id.hang_up_button, 5);
        sViewsWithIds.put(R.id.large_video_container, 6);
        sViewsWithIds.put(R.id.mute_audio_button, 7);
        sViewsWithIds.put(R.id.mute_video_button, 8);
        sViewsWithIds.put(R.id.name_text, 9);
        sViewsWithIds.put(R.id.small_video_container, 10);
        sViewsWithIds.put(R.id.switch_button, 11);
        sViewsWithIds.put(R.id.tip_anchor, 12);
        sViewsWithIds.put(R.id.user_info_layout, 13);
    }
    /**
     * -1 until invalidateAll in the constructor sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ModuleMessageVideoChatingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus thirteen ids. null means there is no include data.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ModuleMessageVideoChatingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 and 10 must be FrameLayouts, and slots 7 and 8 must be ImageViews, or the casts
        // throw ClassCastException.
        super(bindingComponent, root,
                (View) bindings[1],
                (TextView) bindings[2],
                (ImageView) bindings[3],
                (TextView) bindings[4],
                (View) bindings[5],
                (FrameLayout) bindings[6],
                (ImageView) bindings[7],
                (ImageView) bindings[8],
                (TextView) bindings[9],
                (FrameLayout) bindings[10],
                (View) bindings[11],
                (View) bindings[12],
                (View) bindings[13]);
        // The root's tag is cleared before setRootTag records this binding on it.
        root.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1 with a rebind requested, so hasPendingBindings is true until
        // executeBindings runs.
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
        // Returns false for every id, so nothing can be bound by variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no field change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flags are cleared; the thirteen views are not touched.
            mDirtyFlags = 0;
        }
    }
}
