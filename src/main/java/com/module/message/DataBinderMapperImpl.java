/*
 * Maps layout resource ids and their root-view tags to binding classes for the fifteen
 * message-module layouts. A static table turns each R.layout id into a local number from 1 to 15.
 * getDataBinder switches on that number, checks the view's tag, then constructs the matching
 * binding. getLayoutId does the reverse, from tag string to R.layout id, through a lazily loaded
 * holder class, while convertBrIdToString resolves binding property ids. collectDependencies lists
 * two further mappers so lookups can reach layouts outside this module.
 */
package com.module.message;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.message.databinding.ModuleMessageActivityPrivateChatBindingImpl;
import com.module.message.databinding.ModuleMessageAutoVideoChatActivityBindingImpl;
import com.module.message.databinding.ModuleMessageAutoVideoChatingLayoutBindingImpl;
import com.module.message.databinding.ModuleMessageAutoVoiceChatActivityBindingImpl;
import com.module.message.databinding.ModuleMessageAutoVoiceConnectingLayoutBindingImpl;
import com.module.message.databinding.ModuleMessageFragmentBindingImpl;
import com.module.message.databinding.ModuleMessageMessageItemBindingImpl;
import com.module.message.databinding.ModuleMessageVideoChatActivityBindingImpl;
import com.module.message.databinding.ModuleMessageVideoChatEndLayoutBindingImpl;
import com.module.message.databinding.ModuleMessageVideoChatingLayoutBindingImpl;
import com.module.message.databinding.ModuleMessageVideoConnectingLayoutBindingImpl;
import com.module.message.databinding.ModuleMessageVoiceChatActivityBindingImpl;
import com.module.message.databinding.ModuleMessageVoiceChatEndLayoutBindingImpl;
import com.module.message.databinding.ModuleMessageVoiceChatingLayoutBindingImpl;
import com.module.message.databinding.ModuleMessageVoiceConnectingLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout id and valued 1 to 15, sized for exactly the fifteen entries put in the
   * static block. A missing key reads as 0, which is why no layout is given 0.
   */
  private static final SparseIntArray idToLayoutId = new SparseIntArray(15);

  static {
    // These numbers must match the case labels in getDataBinder; renumbering an entry here without
    // changing its case sends that layout to another binding's tag check.
    idToLayoutId.put(R.layout.module_message_activity_private_chat, 1);

    idToLayoutId.put(R.layout.module_message_auto_video_chat_activity, 2);

    idToLayoutId.put(R.layout.module_message_auto_video_chating_layout, 3);

    idToLayoutId.put(R.layout.module_message_auto_voice_chat_activity, 4);

    idToLayoutId.put(R.layout.module_message_auto_voice_connecting_layout, 5);

    idToLayoutId.put(R.layout.module_message_fragment, 6);

    idToLayoutId.put(R.layout.module_message_message_item, 7);

    idToLayoutId.put(R.layout.module_message_video_chat_activity, 8);

    idToLayoutId.put(R.layout.module_message_video_chat_end_layout, 9);

    idToLayoutId.put(R.layout.module_message_video_chating_layout, 10);

    idToLayoutId.put(R.layout.module_message_video_connecting_layout, 11);

    idToLayoutId.put(R.layout.module_message_voice_chat_activity, 12);

    idToLayoutId.put(R.layout.module_message_voice_chat_end_layout, 13);

    idToLayoutId.put(R.layout.module_message_voice_chating_layout, 14);

    idToLayoutId.put(R.layout.module_message_voice_connecting_layout, 15);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an id not in the table, so the test below is false for
    // layouts of other modules. Example: R.layout.module_message_fragment gives 6, which reaches
    // case 6.
    int localizedLayoutId = idToLayoutId.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag holds the layout name plus a suffix, and the binding class cannot be
      // chosen without it, so a known layout with no tag fails at once instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact string "layout/<name>_0". A tag with any other text, such
      // as another suffix, throws an IllegalArgumentException that names the expected layout and
      // the tag received, instead of falling through to null.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the literal, so a tag of any type is compared without a cast; a
          // non-String tag simply fails the match.
          if ("layout/module_message_activity_private_chat_0".equals(tag)) {
            return new ModuleMessageActivityPrivateChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_activity_private_chat is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/module_message_auto_video_chat_activity_0".equals(tag)) {
            return new ModuleMessageAutoVideoChatActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_auto_video_chat_activity is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/module_message_auto_video_chating_layout_0".equals(tag)) {
            return new ModuleMessageAutoVideoChatingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_auto_video_chating_layout is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/module_message_auto_voice_chat_activity_0".equals(tag)) {
            return new ModuleMessageAutoVoiceChatActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_auto_voice_chat_activity is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/module_message_auto_voice_connecting_layout_0".equals(tag)) {
            return new ModuleMessageAutoVoiceConnectingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_auto_voice_connecting_layout is invalid. Received: " + tag);
        }
        case  6: {
          // Example: a view inflated from module_message_fragment must carry the tag
          // "layout/module_message_fragment_0" to get a ModuleMessageFragmentBindingImpl bound to
          // it.
          if ("layout/module_message_fragment_0".equals(tag)) {
            return new ModuleMessageFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/module_message_message_item_0".equals(tag)) {
            return new ModuleMessageMessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_message_item is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/module_message_video_chat_activity_0".equals(tag)) {
            return new ModuleMessageVideoChatActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_video_chat_activity is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/module_message_video_chat_end_layout_0".equals(tag)) {
            return new ModuleMessageVideoChatEndLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_video_chat_end_layout is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/module_message_video_chating_layout_0".equals(tag)) {
            return new ModuleMessageVideoChatingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_video_chating_layout is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/module_message_video_connecting_layout_0".equals(tag)) {
            return new ModuleMessageVideoConnectingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_video_connecting_layout is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/module_message_voice_chat_activity_0".equals(tag)) {
            return new ModuleMessageVoiceChatActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_voice_chat_activity is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/module_message_voice_chat_end_layout_0".equals(tag)) {
            return new ModuleMessageVoiceChatEndLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_voice_chat_end_layout is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/module_message_voice_chating_layout_0".equals(tag)) {
            return new ModuleMessageVoiceChatingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_voice_chating_layout is invalid. Received: " + tag);
        }
        // This is the last of the fifteen entries. A new layout needs a table entry, a case here
        // and a tag entry in InnerLayoutIdLookup, all using the same name.
        case  15: {
          if ("layout/module_message_voice_connecting_layout_0".equals(tag)) {
            return new ModuleMessageVoiceConnectingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_message_voice_connecting_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not know the layout, so the lookup can move on to other mappers,
    // such as those returned by collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is read, so views[0] below is never read
    // from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked. After that check every path returns null, so no
    // binding is built from a view array for any layout in this table.
    int localizedLayoutId = idToLayoutId.get(layoutId);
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
    // A null tag returns 0 at once, the same result as a tag absent from the map.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here first loads that holder class, so its map is built only on
    // the first tag lookup. Example: "layout/module_message_message_item_0" yields
    // R.layout.module_message_message_item.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a missing tag is turned into 0 before returning.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is present, giving "_all"; SparseArray.get returns null for every other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added. Each call builds new mapper instances rather than
    // reusing earlier ones.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Both dependencies share this class's simple name, so each is written with its full package
    // name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sollelix.android.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holder class for the property-id names, loaded on the first convertBrIdToString call.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holder for the tag-to-layout map, built when getLayoutId first reads sKeys. Every key is a
     * tag string accepted in getDataBinder's switch, and each value is the layout id that maps
     * back to that case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/module_message_activity_private_chat_0", R.layout.module_message_activity_private_chat);
      sKeys.put("layout/module_message_auto_video_chat_activity_0", R.layout.module_message_auto_video_chat_activity);
      sKeys.put("layout/module_message_auto_video_chating_layout_0", R.layout.module_message_auto_video_chating_layout);
      sKeys.put("layout/module_message_auto_voice_chat_activity_0", R.layout.module_message_auto_voice_chat_activity);
      sKeys.put("layout/module_message_auto_voice_connecting_layout_0", R.layout.module_message_auto_voice_connecting_layout);
      sKeys.put("layout/module_message_fragment_0", R.layout.module_message_fragment);
      sKeys.put("layout/module_message_message_item_0", R.layout.module_message_message_item);
      sKeys.put("layout/module_message_video_chat_activity_0", R.layout.module_message_video_chat_activity);
      sKeys.put("layout/module_message_video_chat_end_layout_0", R.layout.module_message_video_chat_end_layout);
      sKeys.put("layout/module_message_video_chating_layout_0", R.layout.module_message_video_chating_layout);
      sKeys.put("layout/module_message_video_connecting_layout_0", R.layout.module_message_video_connecting_layout);
      sKeys.put("layout/module_message_voice_chat_activity_0", R.layout.module_message_voice_chat_activity);
      sKeys.put("layout/module_message_voice_chat_end_layout_0", R.layout.module_message_voice_chat_end_layout);
      sKeys.put("layout/module_message_voice_chating_layout_0", R.layout.module_message_voice_chating_layout);
      sKeys.put("layout/module_message_voice_connecting_layout_0", R.layout.module_message_voice_connecting_layout);
    }
  }
}
