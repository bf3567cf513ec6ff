package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * The media of an auto call: content is the path (or URL) of its file.
 */
public class AutoCallResEntity implements BaseEntity {
    public String content;
}
