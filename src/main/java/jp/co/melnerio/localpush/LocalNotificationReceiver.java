/*
 * Turns a fired alarm broadcast into a visible notification. The title is always the app name, the
 * text comes from the intent's "message" extra, and the ID comes from its "notification_id" extra.
 * No state is kept between broadcasts: each call gets the channel and builds the notification
 * anew.
 */
package jp.co.melnerio.localpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the alarm that LocalNotification schedules and shows its message as a notification.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    /**
     * On API 26 and up the same ID both creates the channel and builds the notification, so the
     * two uses must stay equal or the notification is not shown.
     */
    private static final String CHANNEL_ID = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = context.getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        Notification.Builder builder;
        // From API 26 a notification shows only on a channel. 3 = NotificationManager.IMPORTANCE_DEFAULT
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, 3));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title)
                .setContentText(intent.getStringExtra("message"))
                .setSmallIcon(R.drawable.ic_small)
                .setAutoCancel(true);
        // A missing ID extra falls back to 0, and notify with an ID already in use replaces that
        // notification rather than adding a second one.
        notificationManager.notify(intent.getIntExtra("notification_id", 0), builder.build());
    }
}
