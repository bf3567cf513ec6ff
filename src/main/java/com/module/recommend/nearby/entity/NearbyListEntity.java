package com.module.recommend.nearby.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

/** Users near the signed-in user: each with an avatar and a distance ("1.5 km"). */
public class NearbyListEntity implements BaseEntity {
    public List<NearbyUser> users;

    public static class NearbyUser implements BaseEntity {
        public int user_id;
        public String nick_name;
        public String avatar;
        public String distance;
    }
}
