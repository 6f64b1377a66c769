// Stand-in for Firebase Cloud Messaging: no connection to Google; the system (or a test) starts the service with the intents FCM would deliver.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** A received message: its data are the string extras it was delivered with, less FCM's own (google.*, gcm.*). */
public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Keeps from, message_type and collapse_key, which FCM's getData omits.
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                    data.put(key, (String) value);
                }
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
