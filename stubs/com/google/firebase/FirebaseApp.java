// Stand-in for Firebase's FirebaseApp: initializeApp only marks Firebase initialized in this process (no Google services).
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static volatile FirebaseApp instance;

    private FirebaseApp() {
    }

    /** Marks Firebase initialized and returns the (single) app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /** The initialized app; throws IllegalStateException if initializeApp was not called. */
    public static FirebaseApp getInstance() {
        FirebaseApp app = instance;
        if (app == null) {
            throw new IllegalStateException("FirebaseApp is not initialized; call FirebaseApp.initializeApp(Context) first");
        }
        return app;
    }
}
