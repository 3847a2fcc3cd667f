/*
 * Drives the plug-in once the way a game would, reading the message, delay and cancel flag from
 * system properties. It then prints whether an alarm is pending, how far off it is, and the
 * notifications that appear once it is fired at once.
 */
package jp.co.melnerio.localpush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Example, not a test: it stands in for the Unity game that calls the plug-in from C#, and for
 * Android's alarm clock, which it replaces by firing the pending alarm at once. Robolectric is the
 * Android device. Run it with:
 * mvn -q test -Dtest=LocalPushExample -Dmessage="Stamina is full" -Ddelay=60 [-Dcancel=true]
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPushExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Without the properties, or with a delay that is not a valid integer, this falls back to
        // the default message and 60 s.
        LocalNotification.SendLocalNotification(activity, System.getProperty("message", "Stamina is full"),
                Integer.getInteger("delay", 60));
        if (Boolean.getBoolean("cancel")) {
            LocalNotification.CancelLocalNotification(activity);
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService("alarm"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) {
            System.out.println("no alarm pending");
            return;
        }
        // Dividing by 1000.0 keeps the fraction for rounding, so a delay of 60 still prints "alarm
        // in 60 s" after a few milliseconds have passed.
        System.out.println("alarm in " + Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0) + " s");
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) activity.getSystemService("notification");
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println(notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
