package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * An anchor recommended to the user on the For you page: a tag of the cloud, and her profile in its panels.
 */
public class MatchRecommendEntity implements BaseEntity {
    public int user_id;
    public String avatar;
    public String nick_name;
    public int age;
    public String city;
    public String bio;
}
