/*
 * Turns an inflated view into its generated binding in two steps. First, the layout resource id
 * picks one of five local ids. Then the view's tag must match that layout's expected tag before
 * the binding class is built. Unknown layouts give null, and collectDependencies names a further
 * mapper from the base adapters library. getLayoutId and convertBrIdToString answer the reverse
 * lookups, by tag and by variable id.
 */
package com.module.recommend;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.recommend.databinding.ModuleRecommendGreetingSettingActivityBindingImpl;
import com.module.recommend.databinding.ModuleRecommendGreetingTempActivityBindingImpl;
import com.module.recommend.databinding.ModuleRecommendHotFragmentBindingImpl;
import com.module.recommend.databinding.ModuleRecommendHotshowsAtyBindingImpl;
import com.module.recommend.databinding.ModuleRecommendHotshowsFragBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout tags and ids to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 then means
   * "not this module's layout".
   */
  private static final int LAYOUT_MODULERECOMMENDGREETINGSETTINGACTIVITY = 1;

  private static final int LAYOUT_MODULERECOMMENDGREETINGTEMPACTIVITY = 2;

  private static final int LAYOUT_MODULERECOMMENDHOTFRAGMENT = 3;

  private static final int LAYOUT_MODULERECOMMENDHOTSHOWSATY = 4;

  private static final int LAYOUT_MODULERECOMMENDHOTSHOWSFRAG = 5;

  /**
   * Keys are app-wide R.layout ids and values are the local ids above, one entry per bound layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_recommend_greeting_setting_activity, LAYOUT_MODULERECOMMENDGREETINGSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_recommend_greeting_temp_activity, LAYOUT_MODULERECOMMENDGREETINGTEMPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_recommend_hot_fragment, LAYOUT_MODULERECOMMENDHOTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_recommend_hotshows_aty, LAYOUT_MODULERECOMMENDHOTSHOWSATY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_recommend_hotshows_frag, LAYOUT_MODULERECOMMENDHOTSHOWSFRAG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // E.g. a layout of another module gives 0, and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // A null tag is treated as an error here, not as a miss.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_MODULERECOMMENDGREETINGSETTINGACTIVITY: {
          // Only the tag ending in _0 is accepted; any other tag for a known layout throws, with
          // the received tag in the message.
          if ("layout/module_recommend_greeting_setting_activity_0".equals(tag)) {
            return new ModuleRecommendGreetingSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_greeting_setting_activity is invalid. Received: " + tag);
        }
        case LAYOUT_MODULERECOMMENDGREETINGTEMPACTIVITY: {
          if ("layout/module_recommend_greeting_temp_activity_0".equals(tag)) {
            return new ModuleRecommendGreetingTempActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_greeting_temp_activity is invalid. Received: " + tag);
        }
        case LAYOUT_MODULERECOMMENDHOTFRAGMENT: {
          if ("layout/module_recommend_hot_fragment_0".equals(tag)) {
            return new ModuleRecommendHotFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_hot_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_MODULERECOMMENDHOTSHOWSATY: {
          if ("layout/module_recommend_hotshows_aty_0".equals(tag)) {
            return new ModuleRecommendHotshowsAtyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_hotshows_aty is invalid. Received: " + tag);
        }
        case LAYOUT_MODULERECOMMENDHOTSHOWSFRAG: {
          if ("layout/module_recommend_hotshows_frag_0".equals(tag)) {
            return new ModuleRecommendHotshowsFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_hotshows_frag is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id missing from the lookup.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for every layout, so no view arrays are bound by this mapper.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags, e.g. "layout/other_0", give 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only 0 and 1 are mapped, to "_all" and "viewModel" as in BR; other ids give null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // One further mapper is named, from the base adapters library of data binding.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in nested classes so each table is built only when its lookup is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of the tag check in getDataBinder, mapping tag to app layout id; adding a layout
     * means adding it to both tables and to the switch.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/module_recommend_greeting_setting_activity_0", R.layout.module_recommend_greeting_setting_activity);
      sKeys.put("layout/module_recommend_greeting_temp_activity_0", R.layout.module_recommend_greeting_temp_activity);
      sKeys.put("layout/module_recommend_hot_fragment_0", R.layout.module_recommend_hot_fragment);
      sKeys.put("layout/module_recommend_hotshows_aty_0", R.layout.module_recommend_hotshows_aty);
      sKeys.put("layout/module_recommend_hotshows_frag_0", R.layout.module_recommend_hotshows_frag);
    }
  }
}
