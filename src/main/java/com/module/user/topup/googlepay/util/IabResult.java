package com.module.user.topup.googlepay.util;

/**
 * The outcome of a billing operation: the billing response code (0 success, 1 cancelled by the user, others
 * failures) and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + response + " " + message;
    }
}
