package com.module.message;

/**
 * The message module's resource ids under the name its code uses (R under another name).
 */
public final class MessageRes {
    public static final class layout {
        public static final int module_message_activity_private_chat = R.layout.module_message_activity_private_chat;
        public static final int module_message_message_item = R.layout.module_message_message_item;
    }

    public static final class id {
        public static final int chat_input = R.id.chat_input;
        public static final int menu_delete = R.id.menu_delete;
        public static final int menu_copy = R.id.menu_copy;
        public static final int message_menu_item = R.id.message_menu_item;
        public static final int gift_panel_container = R.id.gift_panel_container;
        public static final int gift_animation_container = R.id.gift_animation_container;
    }

    public static final class string {
        public static final int send_failed = R.string.send_failed;
        public static final int network_unavailable = R.string.network_unavailable;
        public static final int loading = R.string.loading;
        public static final int deleted = R.string.deleted;
        public static final int copied = R.string.copied;
        public static final int bills_title = R.string.bills_title;
        public static final int message_menu_item_title = R.string.message_menu_item_title;
    }

    public static final class drawable {
        public static final int default_head = R.drawable.default_head;
    }
}
