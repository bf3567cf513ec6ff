package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

/**
 * The call a push notification offers (its "call_info"), handed to the push-call service.
 */
public class PushCallInfoEntity implements BaseEntity {
    /** The call's message id, its type (5 voice, 6 video), channel and media token, and who calls. */
    public String msg_id;
    public int msg_type;
    public String channel_id;
    public String agora_token;
    public ChatUserEntity from_user;
}
