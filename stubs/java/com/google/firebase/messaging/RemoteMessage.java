// Stand-in for Firebase Cloud Messaging, which the package registries do not serve.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A data message: its key/value data and the sender it came from.
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final String from;

    public RemoteMessage(Map<String, String> data, String from) {
        this.data = data;
        this.from = from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }
}
