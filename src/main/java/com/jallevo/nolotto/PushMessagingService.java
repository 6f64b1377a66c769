package com.jallevo.nolotto;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.MessageHelper;
import com.jallevo.educatednumbers.NotificationHelper;

import java.util.Map;

/**
 * The app server's push messages (Firebase Cloud Messaging). A new token is the device's
 * registration id: kept for the draw sync and registered with the server. A message's data
 * (message: the JSON the open screen gets, text, bigText, url) becomes a notification, which
 * opens the url when there is one, else the app; the screen gets the message by broadcast.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /** The broadcast action the activity's receiver listens for. */
    static final String ACTION_MESSAGE = "com.jallevo.nolotto.DISPLAY_MESSAGE";

    @Override
    public void onNewToken(String token) {
        // The token is stored before registration, so the draw sync has it even if registration
        // fails.
        MainActivityFragment.pushToken = token;
        // The last argument is true until hasUpdatedToFCM has been stored as true.
        NotificationHelper.registerDevice(this, getString(R.string.gcm_defaultSenderId), token,
                !AppUtils.getAuthPreferences(this).getBoolean("hasUpdatedToFCM", false));
    }

    /** The device is kept awake while the notification is posted. */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // The lock is taken before the try and released in finally, so an exception while posting
        // still releases it.
        MessageHelper.acquireWakeLock(this);
        try {
            // Any url value, even an empty one, picks the url notification. Missing keys are
            // passed on as null.
            if (data.get("url") != null) {
                NotificationHelper.showUrlNotification(this, MainActivityFragment.class, ACTION_MESSAGE, data.get("message"),
                        data.get("text"), data.get("bigText"), data.get("url"), R.drawable.message_icon);
            } else {
                // This call takes bigText before text, the reverse of the url call.
                NotificationHelper.showGcmNotification(this, MainActivityFragment.class, ACTION_MESSAGE, data.get("message"),
                        data.get("bigText"), data.get("text"), R.drawable.message_icon, System.currentTimeMillis());
            }
        } finally {
            MessageHelper.releaseWakeLock();
        }
    }
}
