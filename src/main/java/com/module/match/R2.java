/*
 * Copies part of R under nested classes with R's own names. Each field is initialised straight
 * from its R counterpart, so R2.id.x and R.id.x always hold the same int. A resource without a
 * line here has no R2 name and has to be added next to its R entry.
 */
package com.module.match;

/**
 * The ids of this module's resources under the name its binding classes use: the same values as R.
 */
public final class R2 {
    /**
     * These are the three screens' layouts: module_match_fragment is what MatchFragment returns,
     * module_match_user_fragment is UserMatchFragment's, and module_match_activity_user_match is
     * the random match screen's.
     */
    public static final class layout {
        public static final int module_match_activity_user_match = R.layout.module_match_activity_user_match;
        public static final int module_match_fragment = R.layout.module_match_fragment;
        public static final int module_match_user_fragment = R.layout.module_match_user_fragment;
    }

    /**
     * top_layout, start_button, title_text, desc_text and hint_text match the view fields of the
     * Match page's binding; tag_cloud and the four detail texts are the ones UserMatchFragment
     * fills.
     */
    public static final class id {
        public static final int avatar_left = R.id.avatar_left;
        public static final int container = R.id.container;
        public static final int name_text = R.id.name_text;
        public static final int avatar_right = R.id.avatar_right;
        public static final int age_text = R.id.age_text;
        public static final int distance_text = R.id.distance_text;
        public static final int top_layout = R.id.top_layout;
        public static final int title_text = R.id.title_text;
        public static final int start_button = R.id.start_button;
        public static final int hint_text = R.id.hint_text;
        public static final int desc_text = R.id.desc_text;
        public static final int bio_text = R.id.bio_text;
        public static final int right_panel = R.id.right_panel;
        public static final int user_age_text = R.id.user_age_text;
        public static final int nickname_text = R.id.nickname_text;
        public static final int left_panel = R.id.left_panel;
        public static final int city_text = R.id.city_text;
        public static final int tag_cloud = R.id.tag_cloud;
    }
}
