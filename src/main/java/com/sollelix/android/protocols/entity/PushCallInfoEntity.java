package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * The call a push notification offers (its "call_info"), handed to the push-call service.
 */
public class PushCallInfoEntity implements BaseEntity {
}
