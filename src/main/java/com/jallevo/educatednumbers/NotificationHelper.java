/*
 * Posts the app's notifications and registers the device with the server in the background. Both
 * show methods create the notification channel if needed, build a big-text notification with the
 * same highlighted title, add sound only when the "silentUpdates" preference is not "1", and then
 * broadcast the given action and message. The GCM variant opens the target activity and offers
 * three buttons that reopen it on a chosen screen. The URL variant opens a web address or the
 * activity instead. registerDevice waits on a background thread for the privacy policy decision
 * before contacting the server.
 */
package com.jallevo.educatednumbers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Locale;

public class NotificationHelper {

    /**
     * Channels exist only on API 26 and later; below that, the builder's channel id is ignored.
     */
    private static void createChannelIfNeeded(Context context, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(getChannelId(context)) == null)
                notificationManager.createNotificationChannel(new NotificationChannel(getChannelId(context), "smart numbers notifications", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static void showGcmNotification(Context context, Class<?> cls, String action, String message, String bigText, String text, int iconDrawableRes, long when) {
        Notification notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannelIfNeeded(context, notificationManager);
        // The array must have at least four entries, because indexes 0, 2 and 3 are read for the
        // button labels.
        String[] stringArray = context.getResources().getStringArray(ArrayIds.NOTIFICATION_LABELS);
        // All four PendingIntents here use request code 0; they stay distinct because each intent
        // has a different action or no action.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, cls), PendingIntent.FLAG_IMMUTABLE);
        // FLAG_IMMUTABLE: from Android 12 (API 31) on, a PendingIntent must say whether it is mutable.
        // 603979776 = FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        PendingIntent mainIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, cls).putExtra("GCMselectedScreen", 0).setAction("GCM_CLICKED_MAIN").addFlags(603979776), PendingIntent.FLAG_IMMUTABLE);
        // Screen 2 is reached through its own action string, so this PendingIntent does not
        // overwrite the main one's extras.
        PendingIntent userArchiveIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, cls).putExtra("GCMselectedScreen", 2).setAction("GCM_CLICKED_USERARCIVE").addFlags(603979776), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent drawArchiveIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, cls).putExtra("GCMselectedScreen", 3).setAction("GCM_CLICKED_DRAWARCHIVE").addFlags(603979776), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(context));
        builder.setContentIntent(contentIntent);
        builder.setTicker(text);
        builder.setWhen(when);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(bigText);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.setSmallIcon(iconDrawableRes);
        builder.setContentTitle(ListFormat.buildHighlightedText(context.getString(ResourceIds2.notificationTitleStart),
                " " + context.getString(ResourceIds2.notificationTitleMiddle) + " ", AppUtils.getLabel(context), -256));
        builder.setContentText(text);
        // Buttons appear in the order they are added: user archive, draw archive, then main.
        builder.addAction(DrawableRes.ACTION_ICON_USER_ARCHIVE, stringArray[2], userArchiveIntent);
        builder.addAction(DrawableRes.ACTION_ICON_DRAW_ARCHIVE, stringArray[3], drawArchiveIntent);
        builder.addAction(DrawableRes.ACTION_ICON_MAIN, stringArray[0], mainIntent);

        notification = builder.build();

        // Bit 1 is Notification.DEFAULT_SOUND; the default "1" means silent, so sound is added
        // only after the user sets another value.
        if (!AppUtils.getAuthPreferences(context).getString("silentUpdates", "1").equals("1"))
            notification.defaults |= 1;
        // Bit 2 is DEFAULT_VIBRATE and is always set, whatever the silentUpdates preference says.
        notification.defaults |= 2;
        // Fixed id 0, so each new GCM notification replaces the previous one instead of stacking.
        notificationManager.notify(0, notification);
        sendBroadcastMessage(context, action, message, null);
    }

    /**
     * The text and bigText parameters come in the opposite order from showGcmNotification; url
     * must be non-null, and an empty url opens cls instead.
     */
    public static void showUrlNotification(Context context, Class<?> cls, String action, String message, String text, String bigText, String url, int iconDrawableRes) {
        Intent intent;
        if (url.length() > 0) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
        } else {
            intent = new Intent(context, cls);
        }
        // Request code 1 keeps this separate from the GCM intents; FLAG_ONE_SHOT lets the intent
        // fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannelIfNeeded(context, notificationManager);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(context));
        builder.setContentIntent(contentIntent);
        builder.setTicker(text);
        // Always uses the current time, unlike the GCM variant, which takes the time from its
        // caller.
        builder.setWhen(System.currentTimeMillis());
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(bigText);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.setSmallIcon(iconDrawableRes);
        builder.setContentTitle(ListFormat.buildHighlightedText(context.getString(ResourceIds2.notificationTitleStart),
                " " + context.getString(ResourceIds2.notificationTitleMiddle) + " ", AppUtils.getLabel(context), -256));
        builder.setContentText(text);

        Notification notification;
        notification = builder.build();

        if (!AppUtils.getAuthPreferences(context).getString("silentUpdates", "1").equals("1"))
            notification.defaults |= 1;
        notification.defaults |= 2;
        // Id 1 differs from the GCM id 0, so a URL notification and a GCM notification can be
        // shown at the same time.
        notificationManager.notify(1, notification);
        sendBroadcastMessage(context, action, message, null);
    }

    /**
     * For a package named "a.b", the channel id is "a.b.CHANNEL_ID".
     */
    private static String getChannelId(Context context) {
        return context.getPackageName() + ".CHANNEL_ID";
    }

    /**
     * Both callers pass null for messageText, so receivers get a null "message_text" extra.
     */
    private static void sendBroadcastMessage(Context context, String action, String message, String messageText) {
        Intent intent = new Intent(action);
        intent.putExtra("message", message);
        intent.putExtra("message_text", messageText);
        context.sendBroadcast(intent);
    }

    public static void registerDevice(final Context context, final String senderId, final String token, final boolean newUser) {
        class RegisterTask extends AsyncTask<RegistrationData, Void, Void> {
            RegisterTask() {
            }

            @Override
            protected Void doInBackground(RegistrationData... params) {
                // Device details are collected before the wait, so they reflect the moment the
                // task started.
                String versionCode = String.valueOf(AppUtils.getVersionCode(params[0].context));
                String pseudoId = ActivityHelper.getDevicePseudoId(params[0].context);
                String language = Locale.getDefault().getLanguage();
                String country = ActivityHelper.getCountry2(params[0].context);
                SharedPreferences preferences = AppUtils.getAuthPreferences(params[0].context);
                // Wait a limited number of rounds for the user to decide about the privacy policy
                int retries = 221;
                // At most 221 rounds of 1100 ms, about 243 seconds, before the loop gives up.
                while (!preferences.getBoolean("hasDecidedAboutPrivacyPolicy", false) && retries > 0) {
                    retries--;
                    AppUtils.pauseAndLog(1100, null, null);
                }
                // If the wait timed out without a decision, this reads the default false and the
                // server is not contacted.
                if (preferences.getBoolean("hasAcceptedPrivacyPolicy", false)) {
                    String userMail = new ActivityHelper.PermissionHelper().getUserMail(params[0].context);
                    createChannelIfNeeded(context, (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                    // The flag is written only after a successful registration, and only the first
                    // time.
                    if (ServerUtils.registerDevice(params[0].context, params[0].token, params[0].newUser, language, country, userMail, params[0].senderId, versionCode, pseudoId)
                            && !AppUtils.getAuthPreferences(params[0].context).getBoolean("hasUpdatedToFCM", false)) {
                        AppUtils.getAuthPreferences(params[0].context).edit().putBoolean("hasUpdatedToFCM", true).apply();
                    }
                }
                return null;
            }
        }

        // THREAD_POOL_EXECUTOR lets the long wait run in parallel instead of blocking AsyncTask's
        // default serial queue.
        new RegisterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RegistrationData(context, senderId, token, newUser));
    }

    /**
     * Carries the arguments into the background task.
     */
    static class RegistrationData {
        Context context;
        String senderId;
        String token;
        boolean newUser;

        RegistrationData(Context context, String senderId, String token, boolean newUser) {
            this.context = context;
            this.senderId = senderId;
            this.token = token;
            this.newUser = newUser;
        }
    }
}
