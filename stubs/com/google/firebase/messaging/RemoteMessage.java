// Stand-in for Firebase Messaging's RemoteMessage: a plain message id + mutable data map + optional notification.
package com.google.firebase.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data;
    private final Notification notification;

    /** Builds a message (e.g. an incoming push in a test); {@code data} is copied into a mutable map. */
    public RemoteMessage(String messageId, Map<String, String> data, Notification notification) {
        this.messageId = messageId;
        this.data = data == null ? new LinkedHashMap<>() : new LinkedHashMap<>(data);
        this.notification = notification;
    }

    public String getMessageId() {
        return messageId;
    }

    /** The message data; mutable. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String icon;
        private final String body;

        public Notification(String title, String icon, String body) {
            this.title = title;
            this.icon = icon;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getBody() {
            return body;
        }
    }

    public static final class Builder {
        private final String to;
        private String messageId;
        private final Map<String, String> data = new LinkedHashMap<>();

        /** {@code to} is the upstream destination; there is no server here, so it is not used. */
        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(messageId, data, null);
        }
    }
}
