/*
 * Reports whether a pending action succeeded or failed, through one of two calls.
 */
package com.module.message.chat.activity;

public interface PendingActionCallback {
    void onSuccess();

    void onFailure();
}
