// Stand-in for Firebase Messaging's FirebaseMessaging: send() only records upstream messages in memory (there is no server here).
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final List<RemoteMessage> sent = new ArrayList<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Records the message; readable through {@link #sentMessages()}. */
    public synchronized void send(RemoteMessage message) {
        sent.add(message);
    }

    /** A snapshot of all messages passed to send(), oldest first. */
    public synchronized List<RemoteMessage> sentMessages() {
        return new ArrayList<>(sent);
    }
}
