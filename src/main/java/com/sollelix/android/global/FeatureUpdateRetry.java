package com.sollelix.android.global;

/**
 * A later attempt of a feature-config fetch that failed.
 */
final class FeatureUpdateRetry implements Runnable {
    private final FeatureConfigManager manager;

    FeatureUpdateRetry(FeatureConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.fetchFeatureConfig();
    }
}
