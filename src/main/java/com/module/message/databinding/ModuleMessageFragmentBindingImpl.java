/*
 * Wires the message fragment layout. mapBindings fills four slots: the root plus hint_view,
 * empty_view and message_recycler. The private constructor casts slots 1 to 3 into the parent's
 * fields, then tags the root and queues a rebind. mDirtyFlags, guarded by this object's lock, is
 * the only instance state.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.message.R;

/**
 * Binds module_message_fragment. It has no variables or expressions, so a rebind only clears the dirty flags.
 */
public class ModuleMessageFragmentBindingImpl extends ModuleMessageFragmentBinding {
  /**
   * Static id-to-slot table, shared by every instance.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.hint_view, 1);
    sViewsWithIds.put(R.id.empty_view, 2);
    sViewsWithIds.put(R.id.message_recycler, 3);
  }
  private long mDirtyFlags = -1L;

  public ModuleMessageFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: the root in slot 0 plus the three ids. null means there is no include data.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ModuleMessageFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 must be a RecyclerView and slots 1 and 2 must be TextViews, or the casts throw
    // ClassCastException.
    super(bindingComponent, root
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]);
    ((View) bindings[0]).setTag(null);
    // Slot 0 holds the root itself, so the line above cleared the root's tag before setRootTag
    // stores this binding on it.
    setRootTag(root);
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
      // True from construction until the first executeBindings, because the constructor leaves the
      // flags at 1.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Rejects every variable id.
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
