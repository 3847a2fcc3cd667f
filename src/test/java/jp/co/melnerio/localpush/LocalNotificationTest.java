/*
 * Checks the plug-in's scheduling contract on a Robolectric device. A send arms exactly one alarm
 * about the given number of seconds ahead, and firing it shows one notification with the app name,
 * the message and the small icon. A second send replaces the first, and cancel clears the pending
 * alarm. Each test gets a fresh activity in setUp and reaches both managers through Robolectric
 * shadows. Alarms are fired by hand, since the shadow alarm manager only records them.
 */
package jp.co.melnerio.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private Activity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        alarms = shadowOf((AlarmManager) activity.getSystemService("alarm"));
        notifications = (NotificationManager) activity.getSystemService("notification");
    }

    /** Fires the pending alarm as Android does when its time comes. */
    private void firePendingAlarm() throws Exception {
        // Sending the PendingIntent only queues the broadcast on the main looper; idling the
        // looper is what runs the receiver, so without it no notification would appear.
        alarms.peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sendArmsAnAlarmThatShowsTheMessage() throws Exception {
        long before = System.currentTimeMillis();
        assertEquals("", LocalNotification.SendLocalNotification(activity, "Stamina is full", 30));

        assertEquals(1, alarms.getScheduledAlarms().size());
        long delay = alarms.peekNextScheduledAlarm().triggerAtTime - before;
        // A delay of 30 s must become 30000 ms; the 2000 ms tolerance covers the time between
        // reading the clock and the alarm being set.
        assertEquals(30000, delay, 2000);

        firePendingAlarm();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Bundle extras = shown.get(0).extras;
        assertEquals(activity.getString(R.string.app_name), extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stamina is full", extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_small, shown.get(0).getSmallIcon().getResId());
    }

    @Test
    public void laterSendReplacesThePendingOne() throws Exception {
        LocalNotification.SendLocalNotification(activity, "first", 30);
        LocalNotification.SendLocalNotification(activity, "second", 60);
        // Two entries here would mean the second send added an alarm instead of replacing the
        // pending one.
        assertEquals(1, alarms.getScheduledAlarms().size());

        firePendingAlarm();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("second", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cancelRemovesThePendingAlarm() {
        LocalNotification.SendLocalNotification(activity, "Stamina is full", 30);
        assertNotNull(alarms.peekNextScheduledAlarm());

        assertEquals("", LocalNotification.CancelLocalNotification(activity));
        assertNull(alarms.peekNextScheduledAlarm());
        // Cancelling with nothing pending must still return the empty string, so a repeated cancel
        // is not reported as an error.
        assertEquals("", LocalNotification.CancelLocalNotification(activity));
    }
}
