package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * An interest label the user can pick; isSelect is the user's choice.
 */
public class LableItem implements BaseEntity {
    public int id;
    public String name;
    public boolean isSelect;
}
