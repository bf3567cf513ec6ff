/*
 * Gives the module's Android resource ids Java names by copying them from the generated R class
 * into five nested holders: layouts, strings, drawables, colors and view ids. Each constant is
 * read when its holder class is initialized. Several constants are aliases, meaning two names
 * resolve to the same resource, so retargeting one name leaves the other where it was. Some names
 * follow camelCase, some copy the resource's snake_case name, and a few differ from the resource
 * they point at. When tracing a resource, search for the R reference on the right rather than for
 * the constant's name.
 */
package com.module.user;

/**
 * This module's resource ids (R), grouped by type.
 */
public final class UserResIds {
    /**
     * Layout ids for screens and list items. Each value is whatever R.layout assigns, so the
     * numbers only identify a resource and carry no order or meaning.
     */
    public static final class LayoutRes {
        public static final int moduleUserProfileActivity = R.layout.module_user_profile_activity;
        public static final int privatePhotoItem = R.layout.module_user_profile_photo_item;
        public static final int giftItem = R.layout.module_user_profile_gift_item;
        public static final int tagItem = R.layout.module_user_profile_tag_item;
        /**
         * From here on, some names copy the layout file name exactly instead of using camelCase;
         * both styles read R.layout in the same way.
         */
        public static final int module_user_activity_register = R.layout.module_user_activity_register;
        public static final int module_user_activity_label = R.layout.module_user_activity_label;
        public static final int itemTopupVipUser = R.layout.item_topup_vip_user;
        public static final int itemTopupVipHeader = R.layout.item_topup_vip_header;
        public static final int itemTopupVip = R.layout.item_topup_vip;
        public static final int itemTopupVipLifetime = R.layout.item_topup_vip_lifetime;
        public static final int itemTopupVipMarquee = R.layout.item_topup_vip_marquee;
        /**
         * itemVipMarqueeEntry and itemCoinMarqueeEntry below both resolve to item_marquee_entry,
         * so the VIP and coin marquees share one entry layout and editing it changes both.
         */
        public static final int itemVipMarqueeEntry = R.layout.item_marquee_entry;
        public static final int itemTopupCoinUser = R.layout.item_topup_coin_user;
        public static final int itemTopupCoin = R.layout.item_topup_coin;
        public static final int itemTopupCoinMarquee = R.layout.item_topup_coin_marquee;
        public static final int itemCoinMarqueeEntry = R.layout.item_marquee_entry;
        public static final int module_user_fragment = R.layout.module_user_fragment;
        /**
         * This is a different layout from privatePhotoItem, which points at
         * module_user_profile_photo_item.
         */
        public static final int item_private_photo = R.layout.item_private_photo;
        public static final int moduleUserActivitySetting = R.layout.module_user_activity_setting;
        public static final int activityAbout = R.layout.module_user_activity_about;
        public static final int module_user_debug_activity = R.layout.module_user_debug_activity;
        public static final int debug_url_item = R.layout.debug_url_item;
        public static final int debug_url_dropdown_item = R.layout.debug_url_dropdown_item;
        public static final int module_user_activity_task_new_vip_call = R.layout.module_user_activity_task_new_vip_call;
        public static final int module_user_item_task_new_vip_call = R.layout.module_user_item_task_new_vip_call;
    }

    /**
     * String ids. Some strings are exposed under two names, and some names do not match the
     * resource they resolve to, as noted below.
     */
    public static final class StringRes {
        public static final int loadError = R.string.profile_load_error;
        public static final int online = R.string.online;
        public static final int offline = R.string.offline;
        public static final int nick_name_empty = R.string.nick_name_empty;
        public static final int select_age_title = R.string.select_age_title;
        public static final int edit_nick_name_title = R.string.edit_nick_name_title;
        public static final int requestFailed = R.string.requestFailed;
        public static final int registerSuccess = R.string.registerSuccess;
        public static final int loading = R.string.loading;
        public static final int label_select_max = R.string.label_select_max;
        public static final int label_select_empty = R.string.label_select_empty;
        /**
         * vipLifetime and vip_lifetime further down resolve to the same string, vip_lifetime.
         */
        public static final int vipLifetime = R.string.vip_lifetime;
        public static final int vipDailyPriceFormat = R.string.vipDailyPriceFormat;
        public static final int vipMarqueeFormat = R.string.vipMarqueeFormat;
        public static final int coinMarqueeFormat = R.string.coinMarqueeFormat;
        public static final int giftCoinsFormat = R.string.giftCoinsFormat;
        public static final int giftCoinsIconPlaceholder = R.string.giftCoinsIconPlaceholder;
        public static final int topupPaySuccess = R.string.topupPaySuccess;
        public static final int topupPayCancelled = R.string.topupPayCancelled;
        public static final int topupPayFailed = R.string.topupPayFailed;
        public static final int tips = R.string.tips;
        public static final int topup_non_vip_tip = R.string.topup_non_vip_tip;
        public static final int dialog_confirm = R.string.dialog_confirm;
        public static final int dialog_cancel = R.string.dialog_cancel;
        public static final int vip_expired = R.string.vip_expired;
        public static final int vip_valid = R.string.vip_valid;
        /**
         * Alias of vipLifetime above.
         */
        public static final int vip_lifetime = R.string.vip_lifetime;
        public static final int upload_failed = R.string.upload_failed;
        public static final int feedback_tip = R.string.feedback_tip;
        public static final int send_email = R.string.send_email;
        public static final int logoutConfirmMessage = R.string.logout_confirm_message;
        public static final int logout = R.string.logout;
        /**
         * Same string as dialog_cancel above; both read R.string.dialog_cancel.
         */
        public static final int cancel = R.string.dialog_cancel;
        public static final int updateNow = R.string.update_now;
        public static final int alreadyLatestVersion = R.string.already_latest_version;
        public static final int checkVersionFailed = R.string.check_version_failed;
        public static final int logoutSuccess = R.string.logout_success;
        public static final int agreementIntro = R.string.agreement_intro;
        public static final int userAgreementLink = R.string.user_agreement_link;
        public static final int andText = R.string.and_text;
        public static final int privacyPolicyLink = R.string.privacy_policy_link;
        public static final int income_audio_call = R.string.income_audio_call;
        public static final int income_video_call = R.string.income_video_call;
        public static final int income_settle_account = R.string.income_settle_account;
        public static final int income_penalty = R.string.income_penalty;
        public static final int income_other = R.string.income_other;
        /**
         * The name does not match the resource: this constant resolves to R.string.bills_lack_tip.
         */
        public static final int module_user_bills_no_enough_tip = R.string.bills_lack_tip;
    }

    /**
     * Drawable ids. Many entries are second names for the same drawable, so there are fewer
     * distinct drawables here than constants.
     */
    public static final class DrawableRes {
        /**
         * Same drawable as ic_photo_placeholder below.
         */
        public static final int placeholder = R.drawable.ic_photo_placeholder;
        /**
         * womanAgeBackground, manAgeBackground, womanIcon and manIcon point at the same drawables
         * as bg_age_woman, bg_age_man, ic_gender_woman and ic_gender_man further down.
         */
        public static final int womanAgeBackground = R.drawable.bg_age_woman;
        public static final int manAgeBackground = R.drawable.bg_age_man;
        public static final int womanIcon = R.drawable.ic_gender_woman;
        public static final int manIcon = R.drawable.ic_gender_man;
        public static final int btn_next_enabled = R.drawable.btn_next_enabled;
        public static final int btn_next_disabled = R.drawable.btn_next_disabled;
        public static final int coinPlaceholder = R.drawable.coin_placeholder;
        public static final int giftCoinIcon = R.drawable.gift_coin_icon;
        public static final int vipMarqueeBackground = R.drawable.vip_marquee_background;
        public static final int ic_add_photo = R.drawable.ic_add_photo;
        public static final int ic_photo_placeholder = R.drawable.ic_photo_placeholder;
        public static final int ic_photo_locked = R.drawable.ic_photo_locked;
        public static final int default_avatar = R.drawable.default_avatar;
        public static final int bg_age_woman = R.drawable.bg_age_woman;
        public static final int bg_age_man = R.drawable.bg_age_man;
        public static final int ic_gender_woman = R.drawable.ic_gender_woman;
        public static final int ic_gender_man = R.drawable.ic_gender_man;
        /**
         * Same drawable as default_avatar above.
         */
        public static final int avatar_placeholder = R.drawable.default_avatar;
        /**
         * The four age_* entries are aliases of existing drawables. The sex_two pair resolves to
         * bg_age_man and ic_gender_man, and the other pair resolves to bg_age_woman and
         * ic_gender_woman, so replacing one of those drawables changes what the alias shows too.
         */
        public static final int age_background_sex_two = R.drawable.bg_age_man;
        public static final int age_background_other = R.drawable.bg_age_woman;
        public static final int age_icon_sex_two = R.drawable.ic_gender_man;
        public static final int age_icon_other = R.drawable.ic_gender_woman;
    }

    /**
     * Color ids. textColor and linkColor resolve to about_text and about_link, so despite their
     * general names they cover only those two colors.
     */
    public static final class ColorRes {
        public static final int btn_next_text_enabled = R.color.btn_next_text_enabled;
        public static final int btn_next_text_disabled = R.color.btn_next_text_disabled;
        public static final int vipMarqueeText = R.color.vip_marquee_text;
        public static final int textColor = R.color.about_text;
        public static final int linkColor = R.color.about_link;
    }

    /**
     * View ids looked up inside inflated layouts. A name here need not match its id: retry and
     * retry_view both resolve to retry_button.
     */
    public static final class IdRes {
        public static final int profileHead = R.id.profile_head;
        public static final int errorMessage = R.id.error_message;
        public static final int retry = R.id.retry_button;
        public static final int image = R.id.image;
        public static final int lock = R.id.lock;
        public static final int quantity = R.id.quantity;
        public static final int tag = R.id.tag;
        public static final int vipDesc = R.id.vip_desc;
        public static final int vipDailyPrice = R.id.vip_daily_price;
        public static final int price = R.id.price;
        public static final int hotSale = R.id.hot_sale;
        public static final int marqueeView = R.id.marquee_view;
        public static final int marqueeText = R.id.marquee_text;
        public static final int availableCoins = R.id.available_coins;
        public static final int userAction = R.id.user_action;
        public static final int coinAmount = R.id.coin_amount;
        public static final int giftCoins = R.id.gift_coins;
        public static final int coinIcon = R.id.coin_icon;
        public static final int head_common = R.id.head_common;
        public static final int fragment_list = R.id.fragment_list;
        public static final int iv_photo = R.id.iv_photo;
        public static final int iv_mark = R.id.iv_mark;
        public static final int originalPrice = R.id.original_price;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        /**
         * Same id as retry, R.id.retry_button.
         */
        public static final int retry_view = R.id.retry_button;
        public static final int recycler_view = R.id.recycler_view;
        public static final int avatar_image = R.id.avatar_image;
        public static final int name_text = R.id.name_text;
        public static final int age_text = R.id.age_text;
        public static final int second_action_image = R.id.second_action_image;
        public static final int third_action_image = R.id.third_action_image;
    }
}
