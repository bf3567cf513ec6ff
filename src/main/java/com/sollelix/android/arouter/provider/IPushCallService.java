package com.sollelix.android.arouter.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sollelix.android.protocols.entity.PushCallInfoEntity;

/**
 * Answers a call offered by a push notification (ARouter path /msg/pushcall_provider).
 */
public interface IPushCallService extends IProvider {
    void handlePushCall(Context context, PushCallInfoEntity pushCallInfoEntity);
}
