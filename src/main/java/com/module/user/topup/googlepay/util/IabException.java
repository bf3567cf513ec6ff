package com.module.user.topup.googlepay.util;

/**
 * A billing operation that failed, with its result.
 */
public class IabException extends Exception {
    private final IabResult result;

    public IabException(int response, String message) {
        super(message);
        result = new IabResult(response, message);
    }

    public IabResult getResult() {
        return result;
    }
}
