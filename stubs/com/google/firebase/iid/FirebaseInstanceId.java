// Stand-in for Firebase's FirebaseInstanceId: returns a local device token ("fcm-" + UUID), generated once per process; no network.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String TOKEN = "fcm-" + UUID.randomUUID();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A completed Task with this process's token, or a failed one (IllegalStateException) if FirebaseApp was not initialized. */
    public Task<InstanceIdResult> getInstanceId() {
        try {
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return Task.forException(e);
        }
        return Task.forResult(new InstanceIdResult(TOKEN));
    }
}
