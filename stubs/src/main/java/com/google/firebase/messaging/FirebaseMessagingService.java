// Stand-in for Firebase Cloud Messaging: no connection to Google; the system (or a test) starts the service with the intents FCM would deliver.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The base of an app's messaging service. As the real library does, it turns the intents it is
 * started with into calls: action com.google.firebase.MESSAGING_EVENT (the message's data as
 * string extras) into onMessageReceived, com.google.firebase.messaging.NEW_TOKEN (extra "token")
 * into onNewToken. It stops itself after each intent.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
