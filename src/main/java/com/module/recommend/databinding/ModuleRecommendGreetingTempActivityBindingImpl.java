/*
 * Builds the greeting-template binding from an inflated root. mapBindings fills a seven-slot array
 * from sViewsWithIds, and the constructor reorders those slots into the base class's alphabetical
 * parameter list. It then marks the binding dirty. Flags live in one lock-guarded long, and a
 * rebind only zeroes it.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.module.recommend.R;

/**
 * Binds module_recommend_greeting_temp_activity. The layout declares no variables, so a rebind only clears the
 * dirty flags.
 */
public class ModuleRecommendGreetingTempActivityBindingImpl extends ModuleRecommendGreetingTempActivityBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots follow these values: recyclerview 1, fl_protocol_agree 2, iv_protocol_agree 3,
        // tv_protocol_agree 4, btn_sure 5, tv_sure_overlay 6. The root takes slot 0.
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.fl_protocol_agree, 2);
        sViewsWithIds.put(R.id.iv_protocol_agree, 3);
        sViewsWithIds.put(R.id.tv_protocol_agree, 4);
        sViewsWithIds.put(R.id.btn_sure, 5);
        sViewsWithIds.put(R.id.tv_sure_overlay, 6);
    }
    private long mDirtyFlags = -1L;

    public ModuleRecommendGreetingTempActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots are the root plus the six views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ModuleRecommendGreetingTempActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the base constructor: button from 5, frame from 2, image
        // from 3, list from 1, agreement text from 4, overlay from 6. A wrong index here fails the
        // cast at runtime.
        super(bindingComponent, root, (Button) bindings[5], (FrameLayout) bindings[2], (ImageView) bindings[3],
                (RecyclerView) bindings[1], (TextView) bindings[4], (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root after its layout tag is cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used; it schedules a full rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written to any view; resetting the flags is all a rebind does.
            mDirtyFlags = 0;
        }
    }
}
