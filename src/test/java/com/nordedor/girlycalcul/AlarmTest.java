/*
 * Tests CycleApplication's daily alarm and the TimeAlarm receiver: scheduling, what a firing
 * posts, and the restart check in onCreate. Each test saves a cycle through AppTestBase.saveCycle
 * and sets preferences directly. It then either fires the scheduled alarm through the shadow
 * AlarmManager or sends the TimeAlarm broadcast itself. After that it idles the main looper, so
 * the receiver's work runs before the notification with id 1 is read.
 */
package com.nordedor.girlycalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.app.TimeAlarm;
import com.nordedor.girlycalcul.cycle.CycleInfo;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/** The daily alarm and the countdown or tip notification it posts. */
public class AlarmTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmPostsTheCountdownOnItsDay() {
        // The countdown is posted when the next cycle is exactly this many days away, and a cycle
        // saved at +3 is 3 days away.
        CycleApplication.prefs.getNotificationDays().put(3);
        saveCycle(3, 28, 5);
        CycleApplication.scheduleAlarm(app);
        // Firing the scheduled alarm, rather than a handmade broadcast, also checks that the
        // alarm's PendingIntent reaches the receiver.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();

        Notification shown = notifications().getNotification(1);
        assertEquals("الدورة الوردية", shadowOf(shown).getContentTitle());
        assertEquals("باقي 3أيام على حدوث الدورة", shadowOf(shown).getContentText());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity_.class.getName(), opens.getComponent().getClassName());
        // The receiver records when it ran; the comparison is at day level, since only today's
        // date is known to the test.
        assertEquals(today(), DateTime.forInstant(CycleApplication.prefs.getLastNotificationDate().get(), TimeZone.getDefault()).truncate(DateTime.Unit.DAY));
    }

    @Test
    public void oneInexactDailyAlarmAtEight() {
        CycleApplication.scheduleAlarm(app);
        CycleApplication.scheduleAlarm(app);
        // Two schedule calls still leave one alarm, so repeated app starts do not stack alarms.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // The first trigger must fall at 8 o'clock of today's date, read in the default time zone,
        // whatever time the test runs.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), first.get(Calendar.DAY_OF_YEAR));
        assertEquals(TimeAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Cancelling matches the same PendingIntent and removes the alarm.
        CycleApplication.cancelAlarm(app);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void tipsComeEachOnceThenAgain() {
        // the next cycle is 2 days away, not the 3 set: a tip instead of the countdown
        CycleApplication.prefs.getNotificationDays().put(3);
        saveCycle(2, 28, 5);
        // One firing per tip: each text must be new, so no tip repeats before every one of the
        // list has been shown.
        int count = CycleInfo.articles.size();
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < count; i++) {
            assertTrue(shown.add(fireForTip()));
        }
        // all were shown: the list refills, one tip is drawn from it, the others wait
        fireForTip();
        // The waiting tip ids are stored comma-joined; with the 9 tips of CycleInfo.articles, a
        // refill followed by one draw leaves 8.
        assertEquals(count - 1, CycleApplication.prefs.getTipIds().get().split(",").length);
    }

    @Test
    public void remindersOffPostNothing() {
        CycleApplication.prefs.isNotificationEnabled().put(false);
        saveCycle(1, 28, 5); // the countdown day with the default of 1 day
        fire();
        assertEquals(0, notifications().size());
        // The run time is still recorded even though nothing was posted.
        assertTrue(CycleApplication.prefs.getLastNotificationDate().get() > 0);
    }

    @Test
    public void startReschedulesAfterTwoDaysWithoutARun() {
        app.onCreate(); // no data yet: nothing recorded, nothing scheduled
        assertEquals(0L, (long) CycleApplication.prefs.getLastNotificationDate().get());
        CycleApplication.prefs.isDataSet().put(true);
        app.onCreate(); // a first start with data records now, 0 days: no new schedule
        assertTrue(CycleApplication.prefs.getLastNotificationDate().get() > 0);
        // Two days since the last run leaves the schedule alone, while three days schedules again,
        // so the limit lies between them.
        lastRunDaysAgo(2);
        app.onCreate();
        assertEquals(0, alarms().getScheduledAlarms().size());
        lastRunDaysAgo(3);
        app.onCreate();
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    /**
     * Stores a last-run time that many days before now, keeping the current time of day.
     */
    private static void lastRunDaysAgo(int days) {
        TimeZone zone = TimeZone.getDefault();
        CycleApplication.prefs.getLastNotificationDate().put(DateTime.now(zone).minusDays(days).getMilliseconds(zone));
    }

    /** Sends the broadcast the alarm holds. */
    private void fire() {
        // An explicit intent to TimeAlarm, the receiver the alarm's PendingIntent names, so the
        // receiver runs without waiting for the alarm.
        app.sendBroadcast(new Intent(app, TimeAlarm.class));
        idle();
    }

    private String fireForTip() {
        // Each firing posts under id 1 again, so the notification read is the one from this
        // firing.
        fire();
        String text = shadowOf(notifications().getNotification(1)).getContentText().toString();
        // The test fails unless the posted text is one of CycleInfo.articles.
        assertTrue(text, CycleInfo.articles.contains(text));
        return text;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
