/*
 * Gathers this module's layout, id, drawable, string and color resource ids in nested classes
 * named after the resource types. Each field is named exactly as its resource, so code can write
 * RecommendResources.layout.x where it would write R.layout.x.
 */
package com.module.recommend;

/**
 * This module's resource ids under the name its code uses (each value is R's).
 */
public final class RecommendResources {
  /**
   * Includes layouts with no entry in DataBinderMapperImpl, such as the item_hot_ rows, and leaves
   * out module_recommend_hot_fragment, which that mapper does handle.
   */
  public static final class layout {
    /**
     * A resource removed or renamed in R fails to compile here, so this list must change along
     * with the resources.
     */
    public static final int item_hot_anchor = R.layout.item_hot_anchor;
    public static final int item_hot_banner = R.layout.item_hot_banner;
    public static final int item_hot_title = R.layout.item_hot_title;
    public static final int module_recommend_greeting_setting_activity = R.layout.module_recommend_greeting_setting_activity;
    public static final int module_recommend_greeting_temp_activity = R.layout.module_recommend_greeting_temp_activity;
    public static final int module_recommend_greeting_temp_item = R.layout.module_recommend_greeting_temp_item;
    public static final int module_recommend_hotshows_aty = R.layout.module_recommend_hotshows_aty;
    public static final int module_recommend_hotshows_frag = R.layout.module_recommend_hotshows_frag;
    public static final int module_recommend_hotshows_item = R.layout.module_recommend_hotshows_item;
  }

  /**
   * View ids are shared by name, so a name like iv_cover is the same id in every layout that
   * declares it.
   */
  public static final class id {
    /**
     * The banner id shares its name with the banner_default drawable, but they are separate
     * resources of different types.
     */
    public static final int banner = R.id.banner;
    public static final int fl_container = R.id.fl_container;
    public static final int fl_player = R.id.fl_player;
    public static final int iv_cover = R.id.iv_cover;
    public static final int iv_edit = R.id.iv_edit;
    public static final int iv_head_icon = R.id.iv_head_icon;
    public static final int iv_online_status = R.id.iv_online_status;
    public static final int iv_play = R.id.iv_play;
    public static final int iv_picture = R.id.iv_picture;
    public static final int loading_view = R.id.loading_view;
    public static final int tv_distance = R.id.tv_distance;
    public static final int tv_nick_name = R.id.tv_nick_name;
    public static final int tv_online_status = R.id.tv_online_status;
    public static final int tv_status = R.id.tv_status;
  }

  /**
   * Each nested class is initialised on its first use, so only the groups a caller touches copy
   * their ids from R.
   */
  public static final class drawable {
    public static final int banner_default = R.drawable.banner_default;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int greeting_add_picture = R.drawable.greeting_add_picture;
    public static final int greeting_placeholder = R.drawable.greeting_placeholder;
    public static final int ic_offline = R.drawable.ic_offline;
    public static final int ic_online = R.drawable.ic_online;
  }

  /**
   * String ids become text only through a Context, e.g. getString, so the current locale picks the
   * text.
   */
  public static final class string {
    public static final int greeting_dialog_confirm = R.string.greeting_dialog_confirm;
    public static final int greeting_failed_action = R.string.greeting_failed_action;
    public static final int greeting_failed_content = R.string.greeting_failed_content;
    public static final int greeting_failed_flag_content = R.string.greeting_failed_flag_content;
    public static final int greeting_failed_title = R.string.greeting_failed_title;
    public static final int greeting_protocol = R.string.greeting_protocol;
    public static final int greeting_status_checked = R.string.greeting_status_checked;
    public static final int greeting_status_checking = R.string.greeting_status_checking;
    public static final int greeting_status_checking_flag = R.string.greeting_status_checking_flag;
    public static final int greeting_status_failed = R.string.greeting_status_failed;
    public static final int greeting_status_failed_flag = R.string.greeting_status_failed_flag;
    public static final int greeting_status_none = R.string.greeting_status_none;
    public static final int greeting_template = R.string.greeting_template;
    public static final int greeting_template_loading = R.string.greeting_template_loading;
    public static final int hotshows_dialog_title = R.string.hotshows_dialog_title;
    public static final int hotshows_error_confirm = R.string.hotshows_error_confirm;
    public static final int hotshows_fetch_failed = R.string.hotshows_fetch_failed;
    public static final int hotshows_limit_confirm = R.string.hotshows_limit_confirm;
    public static final int hotshows_limit_message = R.string.hotshows_limit_message;
    public static final int hotshows_no_more_cancel = R.string.hotshows_no_more_cancel;
    public static final int hotshows_no_more_confirm = R.string.hotshows_no_more_confirm;
    public static final int hotshows_no_more_message = R.string.hotshows_no_more_message;
    public static final int hotshows_send_failed = R.string.hotshows_send_failed;
    public static final int hotshows_user_failed = R.string.hotshows_user_failed;
    /**
     * offline and online are plain strings; their link to ic_offline and ic_online among the
     * drawables is by name only.
     */
    public static final int offline = R.string.offline;
    public static final int online = R.string.online;
  }

  /**
   * Color ids must go through a Context or Resources lookup to become an ARGB value.
   */
  public static final class color {
    public static final int greeting_link = R.color.greeting_link;
    public static final int hotshows_chat_button = R.color.hotshows_chat_button;
  }
}
