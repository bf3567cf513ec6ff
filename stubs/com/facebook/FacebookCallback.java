// Stand-in for the Facebook SDK's FacebookCallback: receives the outcome of the stand-in login (or share) flow.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
