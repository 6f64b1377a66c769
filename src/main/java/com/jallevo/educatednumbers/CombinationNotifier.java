package com.jallevo.educatednumbers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

/**
 * Tells the user the statistics of the columns (CriteriaJsonExporter.SendStatsTask).
 */
public class CombinationNotifier {
    // NotificationHelper posts the draw notifications under ids 0 and 1.
    private static final int NOTIFICATION_ID = 2;

    /**
     * Posts the statistics as a notification (title and message, and the lottery, detail, actual
     * and statistics texts as its expanded lines) when notify is set; otherwise shows them in
     * pane when it is a text view. Safe to call off the main thread.
     */
    public static void sendUserStats(Context context, DrawGame game, String title, String message, String userStats,
                                     String detail, String lottery, String actual, View pane, boolean notify) {
        final StringBuilder text = new StringBuilder();
        // The order is lottery, detail, actual, statistics. Null or empty parts are skipped, so no
        // blank lines appear.
        for (String part : new String[]{lottery, detail, actual, userStats}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        if (notify) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = context.getPackageName() + ".CHANNEL_ID";
            // Channels exist from API 26 on. The channel is created on the first call and reused
            // after, and on those versions a notification without a channel is not shown.
            if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        context.getString(StringIds.userStatsChannel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(android.R.drawable.ic_dialog_info);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text.toString()));
            builder.setAutoCancel(true);
            // A fixed id replaces the previous statistics notification instead of stacking a new
            // one.
            manager.notify(NOTIFICATION_ID, builder.build());
        } else if (pane instanceof TextView) {
            final TextView textView = (TextView) pane;
            // post runs setText on the UI thread, which makes the off-thread call possible.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(text.toString());
                }
            });
        }
    }
}
