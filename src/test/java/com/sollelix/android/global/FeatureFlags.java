package com.sollelix.android.global;

/** For tests of other packages: the app asks the server for its feature flags again, as at its start. */
public final class FeatureFlags {
    public static void fetch() {
        FeatureConfigManager.getInstance().fetchFeatureConfig();
    }
}
