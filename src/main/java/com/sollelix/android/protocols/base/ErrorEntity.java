package com.sollelix.android.protocols.base;

/**
 * A failed request: the server's (or HTTP) code and message. handled is TRUE once the failure was shown.
 */
public class ErrorEntity implements BaseEntity {
    public int code;
    public String message;
    public Boolean handled;

    public ErrorEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
