/*
 * Builds the hot-fragment binding. mapBindings fills two slots, with the root refresh layout at 0
 * and the list at 1. A view model set through setVariable is only stored, because executeBindings
 * reads nothing and just clears the lock-guarded dirty flags.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.module.recommend.BR;
import com.module.recommend.R;
import com.module.recommend.hot.HotViewModel;

/**
 * Binds module_recommend_hot_fragment. The view model variable is only held: no expression reads it, so a rebind
 * only clears the dirty flags.
 */
public class ModuleRecommendHotFragmentBindingImpl extends ModuleRecommendHotFragmentBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root (the refresh layout)
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
    /**
     * Set only through setVariable; no code in this class reads it.
     */
    @Nullable
    private HotViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public ModuleRecommendHotFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root at 0 and recycler_view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ModuleRecommendHotFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is cast to SwipeRefreshLayout, so a change to the layout's root type
        // breaks this cast.
        super(bindingComponent, root, (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[0]);
        // Clears the root's layout tag through the field; it is the same view as root.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the "rebind everything" bit. setVariable never sets any flag, so assigning a
            // view model on its own schedules no rebind.
            mDirtyFlags = 0x2L;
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
        // Only BR.viewModel is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.viewModel == variableId) {
            // The cast is unchecked: null is stored as is, and an object that is not a
            // HotViewModel throws ClassCastException.
            mViewModel = (HotViewModel) variable;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The stored view model is not applied to any view; the flags are reset and nothing
            // else happens.
            mDirtyFlags = 0;
        }
    }
}
