package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * One change of an anchor's diamonds: its kind (change_type), the signed amount, the user it came with, when, and
 * the server's description (may be empty).
 */
public class DiamondHistoryEntity implements BaseEntity {
    public String change_type;
    public int change_amount;
    public String nick_name;
    public String avatar;
    public long timestamp;
    public String description;
}
