/*
 * Checks the settings screen and the alarm it schedules. Opening the screen schedules a repeating
 * alarm to NotificationReceiver, each row stores or cycles a preference, the rate and feedback
 * rows send view and send intents, and back returns to tips. The second test fires that alarm
 * directly and reads notification 1 to check the unit, the auto-detect switch and the two-minute
 * quiet period after a cooling.
 */
package com.galtevik.coolerphone.activity;

import static com.galtevik.coolerphone.activity.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtevik.coolerphone.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import lg.shirleyteam.coolerphone.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shadows of the alarm and notification services, which both tests read.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void settingsStoreEachChoiceAndSendTheirIntents() {
        SettingActivity settings = start(SettingActivity.class);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Fifteen minutes in milliseconds, or 900000.
        assertEquals(15 * 60 * 1000, alarm.interval);

        settings.findViewById(R.id.soundLay).performClick();
        // soundchk defaults to true, so one click stores false.
        assertFalse(prefs().getBoolean("soundchk", true));
        settings.findViewById(R.id.autoDetectLay).performClick();
        assertFalse(prefs().getBoolean("autoDetectChk", true));
        // A second click turns auto-detect back on, and an alarm is scheduled again.
        settings.findViewById(R.id.autoDetectLay).performClick();
        assertTrue(prefs().getBoolean("autoDetectChk", false));
        assertNotNull(alarms.getNextScheduledAlarm());
        // The unit reads 1 once the screen has opened and 2 after one click; the receiver treats 2
        // as Fahrenheit.
        assertEquals(1, prefs().getInt("tempunit", 0));
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(2, prefs().getInt("tempunit", 0));

        settings.findViewById(R.id.RateUslay).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=lg.shirleyteam.coolerphone"));
        settings.findViewById(R.id.feedbackLay).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // With checkActivities on, starting an intent that nothing resolves fails, so the same
        // click now takes the no-email-app path and shows its toast.
        shadowOf(app()).checkActivities(true);
        settings.findViewById(R.id.feedbackLay).performClick();
        assertEquals("Plz Install app for email", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.backlay).performClick();
        assertEquals(CoolingTipsActivity.class.getName(), next(settings));
    }

    @Test
    public void alarmPostsTheTemperatureUnlessAutoDetectIsOffOrThePhoneWasJustCooled() throws Exception {
        battery(312);
        // 31.2 °C in Fahrenheit is 88.16, which is shown as "88.2°F".
        prefs().edit().putInt("tempunit", 2).commit();
        start(SettingActivity.class);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Sends the alarm's PendingIntent, and idle delivers the broadcast to the receiver.
        alarm.operation.send();
        idle(0);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("CPU is hot 88.2°F", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        SettingActivity settings = start(SettingActivity.class);
        // Switching auto-detect off also leaves no notification 1, and the next alarm posts
        // nothing.
        settings.findViewById(R.id.autoDetectLay).performClick();
        assertNull(shadowOf(notifications).getNotification(1));
        alarm.operation.send();
        idle(0);
        assertNull(shadowOf(notifications).getNotification(1));

        // Auto-detect is back on, but a cooling stored just now falls inside the two-minute
        // window, so nothing is posted.
        prefs().edit().putBoolean("autoDetectChk", true).putLong("timeChk", System.currentTimeMillis()).commit();
        alarm.operation.send();
        idle(0);
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
