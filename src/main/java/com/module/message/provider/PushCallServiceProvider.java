/*
 * Routed provider that hands push call invites to the PushCallManager instance.
 */
package com.module.message.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollelix.android.arouter.provider.IPushCallService;
import com.sollelix.android.protocols.entity.PushCallInfoEntity;
import com.module.message.pushcall.PushCallManager;

@Route(path = "/msg/pushcall_provider")
public class PushCallServiceProvider implements IPushCallService {

    /**
     * Calling getInstance here creates the manager when the provider initializes, rather than at
     * the first handlePushCall.
     */
    @Override
    public void init(Context context) {
        // from now on, call invites the chat connection brings ring too
        PushCallManager.getInstance();

    }

    @Override
    public final void handlePushCall(Context context, PushCallInfoEntity pushCallInfoEntity) {
        // Passes the caller's context and invite straight through; the handling happens inside the
        // manager.
        PushCallManager.getInstance().handle(context, pushCallInfoEntity);
    }
}
