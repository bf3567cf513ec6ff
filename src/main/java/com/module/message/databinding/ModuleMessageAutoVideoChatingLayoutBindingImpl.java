/*
 * Connects the auto video call layout's views to a binding object. The public constructor walks
 * the inflated tree once with mapBindings and collects the root plus twelve id-matched views. The
 * private constructor then passes those views to the parent class in slot order, tags the root and
 * queues the first rebind. The only instance state is mDirtyFlags: invalidateAll sets it and
 * executeBindings clears it, both under this object's lock.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.message.R;

/**
 * Binds module_message_auto_video_chating_layout. It has no variables: a rebind only clears the dirty flags.
 */
public class ModuleMessageAutoVideoChatingLayoutBindingImpl extends ModuleMessageAutoVideoChatingLayoutBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The table is static, so
     * it is built once and shared by every instance. Each slot number must match the argument
     * position used in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.avatar_image, 1);
        sViewsWithIds.put(R.id.age_text, 2);
        sViewsWithIds.put(R.id.close_button, 3);
        sViewsWithIds.put(R.id.countdown_view, 4);
        sViewsWithIds.put(R.id.duration_text, 5);
        sViewsWithIds.put(R.id.hands_free_button, 6);
        sViewsWithIds.put(R.id.hang_up_button, 7);
        sViewsWithIds.put(R.id.large_video_container, 8);
        sViewsWithIds.put(R.id.mute_button, 9);
        sViewsWithIds.put(R.id.name_text, 10);
        sViewsWithIds.put(R.id.small_video_container, 11);
        sViewsWithIds.put(R.id.switch_camera_button, 12);
    }
    /**
     * Starts with all bits set (-1), so the binding reports pending work until the constructor's
     * invalidateAll sets it to 1. executeBindings later brings it to 0.
     */
    private long mDirtyFlags = -1L;

    public ModuleMessageAutoVideoChatingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root in slot 0 plus the twelve mapped ids. The null argument supplies no
        // include data, so no nested bindings are created here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ModuleMessageAutoVideoChatingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the view found under that id has another type,
        // for example a view that is not a ViewGroup at large_video_container (slot 8).
        super(bindingComponent, root,
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (View) bindings[3],
                (View) bindings[4],
                (TextView) bindings[5],
                (View) bindings[6],
                (View) bindings[7],
                (ViewGroup) bindings[8],
                (View) bindings[9],
                (TextView) bindings[10],
                (ViewGroup) bindings[11],
                (View) bindings[12]);
        // Clears the root's tag, then setRootTag stores this binding on the root so
        // DataBindingUtil.getBinding can find it from that view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The flag is written before the rebind is requested, so hasPendingBindings already
        // returns true once the request is queued.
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
        // Rejects every variable id, so a caller that binds data by id gets false and nothing is
        // stored.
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
