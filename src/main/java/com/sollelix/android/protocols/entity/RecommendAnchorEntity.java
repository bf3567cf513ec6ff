package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A recommended anchor: who, the avatar, how far away ("1.5 km") and whether online (online_status 1).
 */
public class RecommendAnchorEntity implements BaseEntity {
    public int user_id;
    public String avatar;
    public String nick_name;
    public String distance;
    public int online_status;

    public boolean isOnline() {
        return online_status == 1;
    }
}
