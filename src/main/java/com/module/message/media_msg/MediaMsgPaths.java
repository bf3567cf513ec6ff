/*
 * Builds the storage paths for moment media once, when the class loads, all under a moment folder
 * below StorageUtils' root path.
 */
package com.module.message.media_msg;

import com.sollelix.android.common.utils.StorageUtils;

public final class MediaMsgPaths {
    public static final String momentDir = StorageUtils.getRootPath() + "/moment";
    public static final String editDir = momentDir + "/edit";
    public static final String recordOutputDir = momentDir + "/recordOutputX";
    public static final String recordTempDir = momentDir + "/recordTempX";
    public static final String picsDir = momentDir + "/pics";
}
