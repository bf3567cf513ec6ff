package com.sollelix.android.protocols.base;

/**
 * A successful answer of the cloudac server: the body as JSON text.
 */
public class ResultEntity implements BaseEntity {
    private final String body;

    public ResultEntity(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
