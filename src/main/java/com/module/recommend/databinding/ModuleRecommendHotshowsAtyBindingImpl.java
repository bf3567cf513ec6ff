/*
 * Binds the hot-shows activity layout, which has only a root view. The constructor clears the
 * root's tag and attaches the binding, and every rebind hook does nothing.
 */
package com.module.recommend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds module_recommend_hotshows_aty: no variables, no expressions.
 */
public class ModuleRecommendHotshowsAtyBindingImpl extends ModuleRecommendHotshowsAtyBinding {
    public ModuleRecommendHotshowsAtyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // No mapBindings call is needed because the root is the only bound view, so it is handled
        // directly.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so this binding never reports pending work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is refused because the layout declares no variables.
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
