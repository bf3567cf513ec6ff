package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * The newest app version and how to get it; force_update is 1 when the installed version may not be used any more.
 */
public class VersionCheckEntity implements BaseEntity {
    public String app_version;
    public String last_desc;
    public String version_desc;
    public String download;
    public int force_update;
}
