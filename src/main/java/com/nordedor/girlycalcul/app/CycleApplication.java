/*
 * Adds the daily reminder alarm to the base setup. When data has been set, onCreate stamps a first
 * notification time if none is stored, and reschedules the alarm once more than two days have
 * passed since the last stamp. scheduleAlarm and cancelAlarm build the same broadcast
 * PendingIntent for TimeAlarm, so a cancel matches what a schedule set. getStorage and
 * clearStorage expose the prefs file for a reset.
 */
package com.nordedor.girlycalcul.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import hirondelle.date4j.DateTime;

import nl.intern.InternManager;

import java.util.Calendar;
import java.util.TimeZone;

public class CycleApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		InternManager.init(this);
		if (prefs.isDataSet().get()) {
			// 0 is the default and means never stamped; stamping now gives days 0 below, so no
			// alarm is scheduled on this launch.
			if (prefs.getLastNotificationDate().get() == 0) {
				prefs.getLastNotificationDate().put(
						DateTime.now(TimeZone.getDefault()).getMilliseconds(
								TimeZone.getDefault()));
			}
			long nextTime = prefs.getLastNotificationDate().get();
			int days = Math.abs(DateTime
					.forInstant(nextTime, TimeZone.getDefault())
					.numDaysFrom(DateTime
							.now(TimeZone.getDefault())));

			// TimeAlarm re-stamps the date on each broadcast, so a gap over two days means no
			// broadcast has landed in that time.
			if (days > 2)
				scheduleAlarm(getAppContext());
		}

	}

	public static void scheduleAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		int INTERVAL_DAY = 1000 * 60 * 60 * 24; // 24 hours

		Intent intent = new Intent(context, TimeAlarm.class);
		int ALARM_TYPE = 122120;
		// The same request code and intent in both methods make the PendingIntents equal, which
		// lets cancel find the scheduled one.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
				ALARM_TYPE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(alarmIntent);

		// Repeat daily, starting at about 8 o'clock today
		Calendar calendar = Calendar.getInstance();
		// Only the hour is changed; minutes and seconds keep the current time's values, and a
		// start time already past makes the first delivery come promptly.
		calendar.set(Calendar.HOUR_OF_DAY, 8);

		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), INTERVAL_DAY, alarmIntent);
	}

	/**
	 * The stored preferences, which the delete-data reset clears.
	 */
	public static SharedPreferences getStorage() {
		return prefs.getSharedPreferences();
	}

	public static void clearStorage(SharedPreferences storage) {
		// commit writes at once and removes every key, isDataSet included.
		storage.edit().clear().commit();
	}

	public static void cancelAlarm(Context context) {

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, TimeAlarm.class);
		int ALARM_TYPE = 122120;
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
				ALARM_TYPE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(alarmIntent);
	}

}
