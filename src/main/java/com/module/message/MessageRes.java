/*
 * Re-exports part of the message module's R under nested classes named as in R (layout, id,
 * string, drawable, style). Each field is initialised straight from its R counterpart, so
 * MessageRes.string.x and R.string.x are always the same int. Nothing is looked up beyond reading
 * R. Adding a resource means adding a line that copies its R field, and a name that R drops stops
 * this class from compiling. ChatPresenter and AutoVideoChatActivity read R directly (send_failed,
 * permission_denied_tip), which reaches the same resources.
 */
package com.module.message;

/**
 * The message module's resource ids under the name its code uses (R under another name).
 */
public final class MessageRes {
    /**
     * Five layouts are copied here. The layouts that AutoVideoChatActivity and
     * AutoVoiceChatActivity set are not among them, so those screens go through R.
     */
    public static final class layout {
        public static final int module_message_activity_private_chat = R.layout.module_message_activity_private_chat;
        public static final int module_message_message_item = R.layout.module_message_message_item;
        public static final int dialog_video_chat_report = R.layout.dialog_video_chat_report;
        public static final int item_report = R.layout.item_report;
        public static final int module_message_video_chat_activity = R.layout.module_message_video_chat_activity;
    }

    /**
     * connecting_layout and chating_layout match, by data binding's camel-case naming, the binding
     * fields connectingLayout and chatingLayout that AutoVideoChatActivity hands to its two
     * delegates.
     */
    public static final class id {
        public static final int chat_input = R.id.chat_input;
        public static final int menu_delete = R.id.menu_delete;
        public static final int menu_copy = R.id.menu_copy;
        public static final int message_menu_item = R.id.message_menu_item;
        public static final int gift_panel_container = R.id.gift_panel_container;
        public static final int gift_animation_container = R.id.gift_animation_container;
        public static final int chat_end_layout = R.id.chat_end_layout;
        public static final int chating_layout = R.id.chating_layout;
        public static final int connecting_layout = R.id.connecting_layout;
        public static final int iv_report_select = R.id.iv_report_select;
        public static final int iv_screenshot = R.id.iv_screenshot;
        public static final int iv_screenshot_remove = R.id.iv_screenshot_remove;
        public static final int rv_report_list = R.id.rv_report_list;
        public static final int tv_report_content = R.id.tv_report_content;
        public static final int tv_submit = R.id.tv_submit;
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * String ids. send_failed is the text ChatPresenter shows when an upload fails, and
     * permission_denied_tip is the toast shown by AutoVideoChatActivity's showPermissionTip.
     */
    public static final class string {
        public static final int send_failed = R.string.send_failed;
        public static final int network_unavailable = R.string.network_unavailable;
        public static final int loading = R.string.loading;
        public static final int deleted = R.string.deleted;
        public static final int copied = R.string.copied;
        public static final int bills_title = R.string.bills_title;
        public static final int message_menu_item_title = R.string.message_menu_item_title;
        public static final int bills_lack_tip = R.string.bills_lack_tip;
        public static final int call_ended = R.string.call_ended;
        /**
         * The numbered names are copied as they stand; this class attaches no meaning to the
         * numbers.
         */
        public static final int call_ended_reason_11 = R.string.call_ended_reason_11;
        public static final int call_ended_reason_12 = R.string.call_ended_reason_12;
        public static final int call_ended_reason_13 = R.string.call_ended_reason_13;
        public static final int call_ended_reason_14 = R.string.call_ended_reason_14;
        public static final int call_finished_code_11_active = R.string.call_finished_code_11_active;
        public static final int call_finished_code_12 = R.string.call_finished_code_12;
        public static final int call_finished_code_13 = R.string.call_finished_code_13;
        public static final int call_finished_code_14 = R.string.call_finished_code_14;
        public static final int call_invite_refused = R.string.call_invite_refused;
        public static final int call_invite_timeout = R.string.call_invite_timeout;
        public static final int call_refused = R.string.call_refused;
        public static final int call_timeout = R.string.call_timeout;
        public static final int confirm = R.string.confirm;
        public static final int connection_lost = R.string.connection_lost;
        public static final int cost_label = R.string.cost_label;
        public static final int dialog_hang_up = R.string.dialog_hang_up;
        public static final int image_not_found = R.string.image_not_found;
        public static final int image_too_large = R.string.image_too_large;
        public static final int income_label = R.string.income_label;
        public static final int permission_denied = R.string.permission_denied;
        public static final int permission_denied_tip = R.string.permission_denied_tip;
        public static final int report_failed = R.string.report_failed;
        public static final int report_success = R.string.report_success;
        public static final int request_error = R.string.request_error;
        public static final int total_income_label = R.string.total_income_label;
        public static final int vip_expired_tip = R.string.vip_expired_tip;
        public static final int vip_invalid = R.string.vip_invalid;
        public static final int vip_task_ended_content = R.string.vip_task_ended_content;
        public static final int vip_task_ended_title = R.string.vip_task_ended_title;
        public static final int voice_invite_bill_tip = R.string.voice_invite_bill_tip;
        public static final int waiting_text = R.string.waiting_text;
        public static final int connecting_text = R.string.connecting_text;
        public static final int billing_title = R.string.billing_title;
        public static final int call_error = R.string.call_error;
        public static final int video_chat_fee = R.string.video_chat_fee;
    }

    /**
     * Drawable ids, copied from R.drawable like the rest; nothing in this class uses them.
     */
    public static final class drawable {
        public static final int default_head = R.drawable.default_head;
        public static final int bg_age_female = R.drawable.bg_age_female;
        public static final int bg_age_male = R.drawable.bg_age_male;
        public static final int bg_avatar_default = R.drawable.bg_avatar_default;
        public static final int bg_female = R.drawable.bg_female;
        public static final int bg_male = R.drawable.bg_male;
        public static final int default_avatar = R.drawable.default_avatar;
        public static final int ic_avatar_default = R.drawable.ic_avatar_default;
        public static final int ic_coin = R.drawable.ic_coin;
        public static final int ic_diamond = R.drawable.ic_diamond;
        public static final int ic_female = R.drawable.ic_female;
        public static final int ic_male = R.drawable.ic_male;
        public static final int ic_report_selected = R.drawable.ic_report_selected;
        public static final int ic_report_unselected = R.drawable.ic_report_unselected;
        public static final int ic_screenshot_add = R.drawable.ic_screenshot_add;
        public static final int ic_sex_female = R.drawable.ic_sex_female;
        public static final int ic_sex_male = R.drawable.ic_sex_male;
    }

    /**
     * This is the only style copied. Like every field here it holds an int resource id, not the
     * style itself.
     */
    public static final class style {
        public static final int BottomDialogAnimation = R.style.BottomDialogAnimation;
    }
}
