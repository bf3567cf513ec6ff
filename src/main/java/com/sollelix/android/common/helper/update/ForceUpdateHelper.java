package com.sollelix.android.common.helper.update;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.protocols.VersionCheckProtocol;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.VersionCheckEntity;

/**
 * Whether the server requires a newer app version than this one, as the last version check said, and the text to
 * show for it. A failed check forces nothing.
 */
public final class ForceUpdateHelper {
    private static boolean forceUpdate;
    private static String updateMessage = "";

    /** Asks the server about this version; done runs when it has answered or failed. */
    public static void checkVersion(final Runnable done) {
        new VersionCheckProtocol().checkVersion("android", new VersionCheckProtocol.VersionCheckCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                forceUpdate = false;
                done.run();
            }

            @Override
            public void onSuccess(VersionCheckEntity entity) {
                forceUpdate = entity != null && entity.force_update == 1;
                if (forceUpdate) {
                    updateMessage = StringUtils.isNotEmpty(entity.last_desc) ? entity.last_desc
                            : StringUtils.isNotEmpty(entity.version_desc) ? entity.version_desc
                            : String.format("Version %s is required. Please update.", entity.app_version);
                }
                done.run();
            }
        });
    }

    public static boolean needForceUpdate() {
        return forceUpdate;
    }

    public static String getUpdateMessage() {
        return updateMessage;
    }
}
