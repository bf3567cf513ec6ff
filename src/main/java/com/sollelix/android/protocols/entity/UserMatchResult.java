package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

/**
 * The anchor a random match found for the user (none when no anchor is free) and how well the two match, in percent.
 */
public class UserMatchResult implements BaseEntity {
    public ChatUserEntity anchor_info;
    public int matching_degree;
}
