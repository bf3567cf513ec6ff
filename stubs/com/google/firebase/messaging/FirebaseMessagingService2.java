// Stand-in for the app's Firebase messaging service base class (FirebaseMessagingService2): a plain Service; nothing delivers pushes here, so tests call onMessageReceived/onNewToken directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with a new device token. Default: nothing. */
    public void onNewToken(String token) {
    }

    /** Shows a message while the app is in the foreground (or when "Back" did not show it). Default: nothing. */
    public void onMessageReceivedFront(RemoteMessage message) {
    }

    /** Handles a message while the app is in the background; returns true when it showed it itself. Default: false. */
    public boolean onMessageReceivedBack(RemoteMessage message) {
        return false;
    }

    /** Hands the message to onMessageReceivedBack and, if that returns false, to onMessageReceivedFront. */
    public void onMessageReceived(RemoteMessage message) {
        if (!onMessageReceivedBack(message)) {
            onMessageReceivedFront(message);
        }
    }
}
