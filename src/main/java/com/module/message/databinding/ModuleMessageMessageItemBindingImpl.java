/*
 * Binds one message row. mapBindings finds the root and the five id-tagged views and returns them
 * in six slots. The private constructor casts slots 1 to 5 into the parent's fields in order,
 * clears the root's tag via slot 0, stores this binding on the root and queues a rebind.
 * mDirtyFlags, guarded by this object's lock, is the only instance state.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.message.R;

/**
 * Binds module_message_message_item. It has no variables or expressions, so a rebind only clears the dirty flags.
 */
public class ModuleMessageMessageItemBindingImpl extends ModuleMessageMessageItemBinding {
  /**
   * Static table built once; each slot number matches a constructor argument position.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_head, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.tv_time, 3);
    sViewsWithIds.put(R.id.tv_content, 4);
    sViewsWithIds.put(R.id.tv_unread, 5);
  }
  /**
   * -1 until the constructor's invalidateAll sets it to 1; 0 after executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  public ModuleMessageMessageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root plus iv_head, tv_name, tv_time, tv_content and tv_unread. There is no
    // include data.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ModuleMessageMessageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 must be an ImageView and slots 2 to 5 must be TextViews, or the cast throws
    // ClassCastException.
    super(bindingComponent, root
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]);
    ((View) bindings[0]).setTag(null);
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any variable id is rejected with false.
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
