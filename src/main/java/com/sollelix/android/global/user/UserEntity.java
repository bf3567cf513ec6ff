package com.sollelix.android.global.user;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A user as the server describes one: who they are and what their profile says.
 */
public class UserEntity implements BaseEntity {
    public int user_id;
    public String nick_name;
    public String avatar;
    public int age;
    /** 1 female, 2 male. */
    public int sex;
    public String intro;
    /** How far the user is, as the server words it ("" when unknown). */
    public String distance;
    public int online;

    public boolean isWoman() {
        return sex == 1;
    }

    public boolean isOnline() {
        return online == 1;
    }
}
