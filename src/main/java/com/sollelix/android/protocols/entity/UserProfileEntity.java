/*
 * Wraps a user_info object that extends UserEntity with a voice intro, reply rate and tag list,
 * each given a non-null default.
 */
package com.sollelix.android.protocols.entity;

import com.sollelix.android.global.user.UserEntity;
import com.sollelix.android.protocols.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class UserProfileEntity  implements BaseEntity {

    public UserInfo user_info;

    public static class UserInfo extends UserEntity {

        public String voice_intro = "";

        public float reply_rate = 0;

        public List<String> tags = new ArrayList<>();
    }

}
