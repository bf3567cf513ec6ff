/*
 * Resolves this module's data-binding layouts. getDataBinder turns a layout resource id into a
 * local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the view's tag against the one tag string
 * expected for that layout, and builds that layout's binding class. getLayoutId goes the other
 * way, from tag string to layout id, and convertBrIdToString turns a BR id into its variable name.
 * Layout ids this module does not know yield null, and collectDependencies names one more mapper,
 * the data-binding base-adapters one.
 */
package com.module.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.databinding.ModuleUserActivityLabelBindingImpl;
import com.module.user.databinding.ModuleUserActivityRegisterBindingImpl;
import com.module.user.databinding.ModuleUserTopupVipFragmentV2BindingImpl;
import com.module.user.databinding.ModuleUserFragmentBindingImpl;
import com.module.user.databinding.ModuleUserFragmentHeadCommonBindingImpl;
import com.module.user.databinding.ModuleUserFragmentHeadHostBindingImpl;
import com.module.user.databinding.ModuleUserFragmentHeadUserBindingImpl;
import com.module.user.databinding.ModuleUserFragmentListBindingImpl;
import com.module.user.databinding.ModuleUserActivitySettingBindingImpl;
import com.module.user.databinding.ModuleUserActivityAboutBindingImpl;
import com.module.user.databinding.ModuleUserDebugActivityBindingImpl;
import com.module.user.databinding.ModuleUserProfileActivityBindingImpl;
import com.module.user.databinding.ModuleUserProfileActivityHeadBindingImpl;
import com.module.user.databinding.ModuleUserActivityTaskNewVipCallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout tags and ids to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not one of this module's layouts".
   */
  private static final int LAYOUT_MODULEUSERACTIVITYLABEL = 1;

  private static final int LAYOUT_MODULEUSERACTIVITYREGISTER = 2;

  /**
   * The ad layout gets a local number like the others; its binding class is chosen in the switch
   * below.
   */
  private static final int LAYOUT_AD = 3;

  private static final int LAYOUT_MODULEUSERFRAGMENT = 4;

  private static final int LAYOUT_MODULEUSERFRAGMENTHEADCOMMON = 5;

  private static final int LAYOUT_MODULEUSERFRAGMENTHEADHOST = 6;

  private static final int LAYOUT_MODULEUSERFRAGMENTHEADUSER = 7;

  private static final int LAYOUT_MODULEUSERFRAGMENTLIST = 8;

  private static final int LAYOUT_MODULEUSERACTIVITYSETTING = 9;

  private static final int LAYOUT_MODULEUSERACTIVITYABOUT = 10;

  private static final int LAYOUT_MODULEUSERDEBUGACTIVITY = 11;

  private static final int LAYOUT_MODULEUSERPROFILEACTIVITY = 12;

  private static final int LAYOUT_MODULEUSERPROFILEACTIVITYHEAD = 13;

  /**
   * This is the highest local number; the switch handles 1 through 14.
   */
  private static final int LAYOUT_MODULEUSERACTIVITYTASKNEWVIPCALL = 14;

  /**
   * 14 is the initial capacity, one entry for each layout put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // For example, R.layout.module_user_activity_label maps to 1, so getDataBinder takes the first
    // case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_label, LAYOUT_MODULEUSERACTIVITYLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_register, LAYOUT_MODULEUSERACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad, LAYOUT_AD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_fragment, LAYOUT_MODULEUSERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_fragment_head_common, LAYOUT_MODULEUSERFRAGMENTHEADCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_fragment_head_host, LAYOUT_MODULEUSERFRAGMENTHEADHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_fragment_head_user, LAYOUT_MODULEUSERFRAGMENTHEADUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_fragment_list, LAYOUT_MODULEUSERFRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_setting, LAYOUT_MODULEUSERACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_about, LAYOUT_MODULEUSERACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_debug_activity, LAYOUT_MODULEUSERDEBUGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_profile_activity, LAYOUT_MODULEUSERPROFILEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_profile_activity_head, LAYOUT_MODULEUSERPROFILEACTIVITYHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_task_new_vip_call, LAYOUT_MODULEUSERACTIVITYTASKNEWVIPCALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not put in the table comes back as 0, skips the block and reaches return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the layout's name with the "layout/" prefix and "_0" suffix, as checked in each
      // case below.
      final Object tag = view.getTag();
      if(tag == null) {
        // The id belongs to this module, so a view with no tag is an error here rather than a
        // miss.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and builds one binding class for it.
      switch(localizedLayoutId) {
        case  LAYOUT_MODULEUSERACTIVITYLABEL: {
          // The tag must match exactly; "layout/module_user_activity_label_1", for example, fails
          // and reaches the throw below.
          if ("layout/module_user_activity_label_0".equals(tag)) {
            return new ModuleUserActivityLabelBindingImpl(component, view);
          }
          // A known layout with a wrong tag throws; only unknown layout ids return null.
          throw new IllegalArgumentException("The tag for module_user_activity_label is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERACTIVITYREGISTER: {
          if ("layout/module_user_activity_register_0".equals(tag)) {
            return new ModuleUserActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_AD: {
          if ("layout/ad_0".equals(tag)) {
            // Code that inflates R.layout.ad gets this ModuleUserTopupVipFragmentV2BindingImpl
            // back, since the case decides the class and not the layout name.
            return new ModuleUserTopupVipFragmentV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERFRAGMENT: {
          if ("layout/module_user_fragment_0".equals(tag)) {
            return new ModuleUserFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERFRAGMENTHEADCOMMON: {
          if ("layout/module_user_fragment_head_common_0".equals(tag)) {
            return new ModuleUserFragmentHeadCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_fragment_head_common is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERFRAGMENTHEADHOST: {
          if ("layout/module_user_fragment_head_host_0".equals(tag)) {
            return new ModuleUserFragmentHeadHostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_fragment_head_host is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERFRAGMENTHEADUSER: {
          if ("layout/module_user_fragment_head_user_0".equals(tag)) {
            return new ModuleUserFragmentHeadUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_fragment_head_user is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERFRAGMENTLIST: {
          if ("layout/module_user_fragment_list_0".equals(tag)) {
            return new ModuleUserFragmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_fragment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERACTIVITYSETTING: {
          if ("layout/module_user_activity_setting_0".equals(tag)) {
            return new ModuleUserActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERACTIVITYABOUT: {
          if ("layout/module_user_activity_about_0".equals(tag)) {
            return new ModuleUserActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERDEBUGACTIVITY: {
          if ("layout/module_user_debug_activity_0".equals(tag)) {
            return new ModuleUserDebugActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_debug_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERPROFILEACTIVITY: {
          if ("layout/module_user_profile_activity_0".equals(tag)) {
            return new ModuleUserProfileActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_profile_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERPROFILEACTIVITYHEAD: {
          if ("layout/module_user_profile_activity_head_0".equals(tag)) {
            return new ModuleUserProfileActivityHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_profile_activity_head is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERACTIVITYTASKNEWVIPCALL: {
          if ("layout/module_user_activity_task_new_vip_call_0".equals(tag)) {
            return new ModuleUserActivityTaskNewVipCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_activity_task_new_vip_call is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Always null: this mapper builds none of its bindings from an array of views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/module_user_fragment_0" gives R.layout.module_user_fragment, and any
    // string not in the map gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 3 give their variable names; any other id gives null, because SparseArray.get
    // returns null for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1, for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper from the androidx data-binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Must stay in step with BR: the same four ids with the same names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "labelViewModel");
      sKeys.put(2, "registerViewModel");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder, so a tag added in one place must be added in
   * the other as well.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 14 entries, one for each layout, matching INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/module_user_activity_label_0", R.layout.module_user_activity_label);
      sKeys.put("layout/module_user_activity_register_0", R.layout.module_user_activity_register);
      sKeys.put("layout/ad_0", R.layout.ad);
      sKeys.put("layout/module_user_fragment_0", R.layout.module_user_fragment);
      sKeys.put("layout/module_user_fragment_head_common_0", R.layout.module_user_fragment_head_common);
      sKeys.put("layout/module_user_fragment_head_host_0", R.layout.module_user_fragment_head_host);
      sKeys.put("layout/module_user_fragment_head_user_0", R.layout.module_user_fragment_head_user);
      sKeys.put("layout/module_user_fragment_list_0", R.layout.module_user_fragment_list);
      sKeys.put("layout/module_user_activity_setting_0", R.layout.module_user_activity_setting);
      sKeys.put("layout/module_user_activity_about_0", R.layout.module_user_activity_about);
      sKeys.put("layout/module_user_debug_activity_0", R.layout.module_user_debug_activity);
      sKeys.put("layout/module_user_profile_activity_0", R.layout.module_user_profile_activity);
      sKeys.put("layout/module_user_profile_activity_head_0", R.layout.module_user_profile_activity_head);
      sKeys.put("layout/module_user_activity_task_new_vip_call_0", R.layout.module_user_activity_task_new_vip_call);
    }
  }
}
