/*
 * Builds the binding by walking the inflated tree once through mapBindings, which fills a ten-slot
 * array: slot 0 is the ScrollView root and slots 1 to 9 hold the views whose ids appear in
 * sViewsWithIds. The private constructor casts each slot into the base class's fields, clears the
 * root's tag, stores the binding on the root and queues a rebind. There is no variable and no
 * observed field, so nothing but invalidateAll marks it dirty.
 */
package com.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.R;

/**
 * Binds module_user_debug_activity. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserDebugActivityBindingImpl extends ModuleUserDebugActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null means the layout has no included bindings, so mapBindings only looks up ids.
        sIncludes = null;
        // Slots start at 1 because mapBindings places the root at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_close_app, 1);
        sViewsWithIds.put(R.id.btn_formal, 2);
        sViewsWithIds.put(R.id.btn_open_browser, 3);
        sViewsWithIds.put(R.id.btn_test, 4);
        sViewsWithIds.put(R.id.et_browser_url, 5);
        sViewsWithIds.put(R.id.et_dispatcher_url, 6);
        sViewsWithIds.put(R.id.et_server_env, 7);
        sViewsWithIds.put(R.id.spinner_url_history, 8);
        sViewsWithIds.put(R.id.switch_web_debug, 9);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public ModuleUserDebugActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: one root plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ModuleUserDebugActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast needs the view at that slot to be of that type, or a ClassCastException is
        // thrown.
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.CompoundButton) bindings[9]
            );
        // The layout root must be a ScrollView, or this cast throws.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1, so a fresh binding reports pending until its
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this layout has.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings for later rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variable is declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock that hasPendingBindings takes keeps the long value
            // consistent across threads.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
