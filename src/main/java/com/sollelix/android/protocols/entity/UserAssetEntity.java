package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * The signed-in user's balances: the diamonds an anchor earned.
 */
public class UserAssetEntity implements BaseEntity {
    public long available_diamond;
}
