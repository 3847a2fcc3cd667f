/*
 * Schedules a delayed broadcast to LocalNotificationReceiver through AlarmManager, carrying a
 * message and a rising notification_id, and cancels it by rebuilding a matching PendingIntent.
 * Both paths use the shared static requestCode. PendingIntent matching ignores extras, so the
 * cancel intent without extras still matches the scheduled one.
 */
package jp.co.melnerio.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class LocalNotification {
    private static int requestCode = 99999;
    private static int localNotificationTag = 0;
    private static int cancelledLocalNotificationTag = 0;

    /**
     * Schedules one broadcast delayTime seconds from now. Every call shares requestCode, so
     * FLAG_UPDATE_CURRENT replaces any pending alarm's extras. Always returns "".
     */
    public static String SendLocalNotification(Context context, String arg, int delayTime) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        // Incremented before use, so the first id sent is 1; the counter is static and resets only
        // when the process restarts.
        localNotificationTag++;
        intent.putExtra("notification_id", localNotificationTag);
        intent.putExtra("message", arg);
        // 134217728 = PendingIntent.FLAG_UPDATE_CURRENT
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 134217728);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 13 = Calendar.SECOND
        calendar.add(13, delayTime);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // Type 0 is AlarmManager.RTC_WAKEUP, a wall-clock time that wakes the device. API 21 and
        // up use setAlarmClock, 19 to 20 use setExact, and older versions use set, which was
        // already exact before API 19.
        if (Build.VERSION.SDK_INT >= 21) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), null), pendingIntent);
        } else if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(0, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setExact(0, calendar.getTimeInMillis(), pendingIntent);
        }
        return "";
    }

    private static PendingIntent getLocalNotificationPendingIntent(Context context, int notificationTag) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        // 134217728 = PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getBroadcast(context, notificationTag, intent, 134217728);
    }

    public static String CancelLocalNotification(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        // Passes requestCode rather than a tag, so this rebuilds the same PendingIntent key that
        // SendLocalNotification used.
        PendingIntent pendingIntent = getLocalNotificationPendingIntent(context, requestCode);
        if (pendingIntent != null) {
            pendingIntent.cancel();
            am.cancel(pendingIntent);
        }
        // Records the latest issued id at the time of cancelling.
        cancelledLocalNotificationTag = localNotificationTag;
        return "";
    }
}
