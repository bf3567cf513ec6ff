/*
 * Builds the hot-shows page binding. mapBindings fills five slots, the root plus four id-mapped
 * views, which go straight to the base class. There are no dirty flags, and the constructor calls
 * no invalidateAll, so no rebind is ever scheduled.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.module.recommend.R;

/**
 * Binds module_recommend_hotshows_frag: no variables, no expressions.
 */
public class ModuleRecommendHotshowsFragBindingImpl extends ModuleRecommendHotshowsFragBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.back_button, 1);
        // Slots 2 to 4 follow the same order as the base constructor's parameters.
        sViewsWithIds.put(R.id.btn_chat, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.viewpager2, 4);
    }

    public ModuleRecommendHotshowsFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 and the four views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ModuleRecommendHotshowsFragBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order already matches the base constructor order, so no reshuffle is needed; each
        // cast must still match the view type in the layout.
        super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2], (SwipeRefreshLayout) bindings[3],
                (ViewPager2) bindings[4]);
        // Clears the root's layout tag before the binding attaches itself to the root.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since there is no flag state to track.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
