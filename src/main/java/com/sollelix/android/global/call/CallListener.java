/*
 * Callbacks through which a call attempt reports its outcome; CallErrorHandler supplies the
 * default UI for them.
 */
package com.sollelix.android.global.call;

import com.sollelix.android.database.entity.CMessage;

public interface CallListener {
    void onSuccess();

    void onRechargeNeeded(int callType);

    void onCallRejected(CMessage message, int callType);

    void onError(String msg);

    void onFatalError(String msg);
}
