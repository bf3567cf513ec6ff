package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/** A call channel's media token. */
public class AgoraParamEntity implements BaseEntity {
    public String token;
}
