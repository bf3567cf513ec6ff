/*
 * Turns a layout id and its inflated view into the matching binding class for this module's two
 * browser layouts. getDataBinder first maps the layout id to a local constant, then checks the
 * root view's tag before building the binding. getLayoutId runs the other way, from a tag string
 * to a layout id. collectDependencies adds the mapper of the base adapters library.
 */
package com.sollelix.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollelix.android.databinding.SollelixCommonBrowserActivityBindingImpl;
import com.sollelix.android.databinding.SollelixCommonBrowserFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout tags and ids to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_SOLLELIXCOMMONBROWSERACTIVITY = 1;

  private static final int LAYOUT_SOLLELIXCOMMONBROWSERFRAGMENT = 2;

  /**
   * Maps a global R.layout id to a local constant. Both constants are above 0, so 0 can mean "not
   * one of ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sollelix_common_browser_activity, LAYOUT_SOLLELIXCOMMONBROWSERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sollelix_common_browser_fragment, LAYOUT_SOLLELIXCOMMONBROWSERFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it lacks, so any layout from elsewhere fails the
    // check below and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag carries the layout name and variant. A root view with no tag can't be matched,
        // so the call throws instead of guessing.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SOLLELIXCOMMONBROWSERACTIVITY: {
          // The tag must be exactly the layout path with the "_0" variant suffix. Any other tag on
          // this layout throws IllegalArgumentException.
          if ("layout/sollelix_common_browser_activity_0".equals(tag)) {
            return new SollelixCommonBrowserActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sollelix_common_browser_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SOLLELIXCOMMONBROWSERFRAGMENT: {
          if ("layout/sollelix_common_browser_fragment_0".equals(tag)) {
            return new SollelixCommonBrowserFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sollelix_common_browser_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No multi-root layout is mapped here, so this form always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0, which means no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered. SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters' mapper is listed so that its bindings can be found as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/sollelix_common_browser_activity_0", R.layout.sollelix_common_browser_activity);
      sKeys.put("layout/sollelix_common_browser_fragment_0", R.layout.sollelix_common_browser_fragment);
    }
  }
}
