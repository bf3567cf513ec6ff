/*
 * Singleton that requests feature flags from the server when first accessed and answers boolean
 * checks from the latest result. On success it clears the failure count, cancels pending retries,
 * keeps the new feature set if present and posts an EventBus event with code 4103. On failure it
 * counts up and schedules a FeatureUpdateRetry after 5 seconds, giving up after a sixth straight
 * failure. Until a feature set arrives, every check returns false.
 */
package com.sollelix.android.global;

import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.feature.FeatureSetEntity;
import com.sollelix.android.protocols.ConfigRequester;
import com.sollelix.android.protocols.base.ErrorEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能配置管理器
 */
public class FeatureConfigManager {
    private final int configVersion;
    private FeatureSetEntity features;
    /**
     * Consecutive failed requests; zeroed on success and when retrying stops.
     */
    private int updateFailureCount;
    private MessageHandler retryTimer;
    final String tag;

    private FeatureConfigManager() {
        this.configVersion = 1;
        this.tag = FeatureConfigManager.class.getSimpleName();
        this.retryTimer = new MessageHandler();
        this.updateFailureCount = 0;
        fetchFeatureConfig();
    }

    /**
     * Created once, on the first getInstance call, through class initialization, which also sends
     * the first request.
     */
    private static final class InstanceHolder {
        private static final FeatureConfigManager instance = new FeatureConfigManager();
    }

    public static FeatureConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    final void fetchFeatureConfig() {
        Logger.debug(this.tag, "updateFeatureConfig");
        new ConfigRequester().requestFeatureConfig(new ConfigRequester.RequestCallback() {
            @Override
            public final void onSuccess(FeatureSetEntity.WrapFeatureSetEntity wrapFeatureSetEntity) {
                Logger.debug(FeatureConfigManager.this.tag, "onSuccess wrapFeatureSetEntity:" + String.valueOf(wrapFeatureSetEntity));
                FeatureConfigManager.this.updateFailureCount = 0;
                FeatureConfigManager.this.retryTimer.cancelAll();
                // A response without features keeps the previous set, but the event is still
                // posted.
                if (wrapFeatureSetEntity.features != null) {
                    FeatureConfigManager.this.features = wrapFeatureSetEntity.features;
                }
                EventBus.getDefault().post(new EventWrapper(4103));
            }

            @Override
            public final void onFailure(ErrorEntity errorEntity) {
                Logger.debug(FeatureConfigManager.this.tag, "onFailure code:" + errorEntity.code);
                FeatureConfigManager.this.updateFailureCount++;
                Logger.debug(FeatureConfigManager.this.tag, "checkAgainOnFailure() countUpdateFailed:" + FeatureConfigManager.this.updateFailureCount);
                // Failures 1 to 5 each schedule a retry; the sixth resets the count to 0 and
                // stops, so one streak sends at most six requests.
                if (FeatureConfigManager.this.updateFailureCount > 5) {
                    FeatureConfigManager.this.retryTimer.cancelAll();
                    FeatureConfigManager.this.updateFailureCount = 0;
                    Logger.debug(FeatureConfigManager.this.tag, "checkAgainOnFailure() countUpdateFailed > 5");
                    return;
                }
                Logger.debug(FeatureConfigManager.this.tag, "checkAgainOnFailure() countUpdateFailed < 5");
                FeatureConfigManager.this.retryTimer.postDelayed(new FeatureUpdateRetry(FeatureConfigManager.this), 5000L);
            }
        });
    }

    public final boolean isAutoVoiceCallEnabled() {
        if (this.features == null) {
            return false;
        }
        // Only the value 1 enables a feature; any other value gives false, as does a missing set.
        return this.features.auto_voice_call == 1;
    }

    public final boolean isVideoRcmdEnabled() {
        if (this.features == null) {
            return false;
        }
        return this.features.video_rcmd == 1;
    }

    public final boolean isAutoGreetingEnabled() {
        if (this.features != null) {
            return this.features.auto_greeting == 1;
        }
        return false;
    }

    public final boolean isProfilePrivatePicEnabled() {
        if (this.features != null) {
            if (this.features.profile_private_pic == 1) {
                return true;
            }
        }
        return false;
    }
}
