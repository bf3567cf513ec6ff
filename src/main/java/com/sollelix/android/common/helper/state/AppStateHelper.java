package com.sollelix.android.common.helper.state;

/**
 * Whether the app is already running past its start (its main page was opened in this process).
 */
public final class AppStateHelper {
    private static final AppStateHelper INSTANCE = new AppStateHelper();
    private boolean appStarted;

    public static AppStateHelper getInstance() {
        return INSTANCE;
    }

    public boolean isAppStarted() {
        return appStarted;
    }

    public void setAppStarted(boolean appStarted) {
        this.appStarted = appStarted;
    }

    /** Forgets the state, as at a new start of the app. */
    public void clear() {
        appStarted = false;
    }
}
