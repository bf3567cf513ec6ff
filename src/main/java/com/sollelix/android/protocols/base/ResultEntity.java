package com.sollelix.android.protocols.base;

/**
 * A successful answer of the cloudac server: the body as JSON text, and the version of the system settings that the
 * server holds (0 when the answer does not say).
 */
public class ResultEntity implements BaseEntity {
    private final String body;
    private final int settingVersion;

    public ResultEntity(String body, int settingVersion) {
        this.body = body;
        this.settingVersion = settingVersion;
    }

    public String getBody() {
        return body;
    }

    /** The protocols hand on only answers with code 0: each one is a success. */
    public boolean isSuccess() {
        return true;
    }

    public int getSettingVersion() {
        return settingVersion;
    }
}
