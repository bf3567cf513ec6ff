package com.module.user;

/**
 * This module's resource ids (R), grouped by type.
 */
public final class UserResIds {
    public static final class LayoutRes {
        public static final int module_user_activity_register = R.layout.module_user_activity_register;
        public static final int module_user_activity_label = R.layout.module_user_activity_label;
    }

    public static final class StringRes {
        public static final int nick_name_empty = R.string.nick_name_empty;
        public static final int select_age_title = R.string.select_age_title;
        public static final int edit_nick_name_title = R.string.edit_nick_name_title;
        public static final int requestFailed = R.string.requestFailed;
        public static final int registerSuccess = R.string.registerSuccess;
        public static final int loading = R.string.loading;
        public static final int label_select_max = R.string.label_select_max;
        public static final int label_select_empty = R.string.label_select_empty;
    }

    public static final class DrawableRes {
        public static final int btn_next_enabled = R.drawable.btn_next_enabled;
        public static final int btn_next_disabled = R.drawable.btn_next_disabled;
    }

    public static final class ColorRes {
        public static final int btn_next_text_enabled = R.color.btn_next_text_enabled;
        public static final int btn_next_text_disabled = R.color.btn_next_text_disabled;
    }
}
