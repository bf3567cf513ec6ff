/*
 * Maps a layout id to the binding class for that layout, checking the root view's tag before
 * building it. The static table turns each of the three R2 layout ids into a small local constant
 * that getDataBinder switches on; any other id falls through to null. getLayoutId goes the other
 * way, from a tag string to the R2 id, and convertBrIdToString turns a BR id into its variable
 * name. Both read nested holder classes whose tables are built on first use, and
 * collectDependencies names the mappers this one depends on.
 */
package com.module.match;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.match.databinding.ModuleMatchActivityUserMatchBindingImpl;
import com.module.match.databinding.ModuleMatchFragmentBindingImpl;
import com.module.match.databinding.ModuleMatchUserFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MODULEMATCHACTIVITYUSERMATCH = 1;

  private static final int LAYOUT_MODULEMATCHFRAGMENT = 2;

  private static final int LAYOUT_MODULEMATCHUSERFRAGMENT = 3;

  /**
   * Sized for the three entries below. get returns 0 for an unknown id and no local constant is 0,
   * so 0 means the layout is not one of this mapper's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_match_activity_user_match, LAYOUT_MODULEMATCHACTIVITYUSERMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_match_fragment, LAYOUT_MODULEMATCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_match_user_fragment, LAYOUT_MODULEMATCHUSERFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An id from outside this module gives 0 and goes straight to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to a layout variant, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MODULEMATCHACTIVITYUSERMATCH: {
          // Only the _0 tag is accepted; for example a view tagged
          // "layout/module_match_fragment_0" passed with the activity layout id throws instead of
          // building the wrong binding.
          if ("layout/module_match_activity_user_match_0".equals(tag)) {
            return new ModuleMatchActivityUserMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_match_activity_user_match is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEMATCHFRAGMENT: {
          if ("layout/module_match_fragment_0".equals(tag)) {
            return new ModuleMatchFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_match_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEMATCHUSERFRAGMENT: {
          if ("layout/module_match_user_fragment_0".equals(tag)) {
            return new ModuleMatchUserFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_match_user_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout id this only checks that the first view has a tag; no case builds a
    // binding here, so every path returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example "layout/module_match_fragment_0" yields R2.layout.module_match_fragment; the
    // Integer is unboxed only after the null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry, such as any id above 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the base adapters library mapper and the mapper of the package named by the second
    // import, in that order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sollelix.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table for convertBrIdToString: 0 is "_all", and 1 and 2 are the two view model variable names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "userRandomMatchViewModel");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Tag string to R2 layout id, the reverse of the keys in INTERNAL_LAYOUT_ID_LOOKUP; used only by
   * getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/module_match_activity_user_match_0", R2.layout.module_match_activity_user_match);
      sKeys.put("layout/module_match_fragment_0", R2.layout.module_match_fragment);
      sKeys.put("layout/module_match_user_fragment_0", R2.layout.module_match_user_fragment);
    }
  }
}
