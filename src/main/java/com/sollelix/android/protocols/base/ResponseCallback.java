/*
 * BaseProtocol calls exactly one of these per answer: onFailure for errors, onSuccess for code 0.
 */
package com.sollelix.android.protocols.base;

public interface ResponseCallback {
    void onFailure(ErrorEntity failEntity);

    void onSuccess(ResultEntity resultEntity);
}
