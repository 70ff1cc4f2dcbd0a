package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for a push message as the push host delivers it: sender, data and an optional
 * notification part.
 */
public class RemoteMessage {

    /** The notification part: title and body. */
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    /** Sender. */
    public String getFrom() {
        return from;
    }

    /** Data payload. */
    public Map<String, String> getData() {
        // Null if given null; the library gives an empty map instead.
        return data;
    }

    /** Notification part, or null. */
    public Notification getNotification() {
        return notification;
    }
}
