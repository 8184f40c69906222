/*
 * Handles the daily alarm broadcast by recording its time and, if notifications are on, posting
 * one notification. That is a countdown when the days until the next predicted cycle equal the
 * chosen number, or else a random tip drawn without repeats from the article list. Both kinds use
 * id 1, so a new one replaces the previous, and both open the home screen when tapped. The pool of
 * unseen tip indexes is kept in prefs as a comma-separated string that pickNextTipIndex shrinks
 * and resetTipIds refills.
 */
package com.nordedor.girlycalcul.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.cycle.CycleInfo;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;
import com.nordedor.girlycalcul.utils.DpUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class TimeAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// Stamped first, even with notifications off, because CycleApplication uses this date to
		// judge whether broadcasts are still arriving.
		CycleApplication.prefs.getLastNotificationDate().put(
				DateTime.now(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault()));
		if (CycleApplication.prefs.isNotificationEnabled().get()) {

			TRealCycles nextCycle = CycleManager.getNextCycle();
			int notificationDay = 0;
			if (null != nextCycle) {
				Long nextCycleTime = nextCycle.getGorgeDate().getTime();
				notificationDay = CycleApplication.prefs.getNotificationDays()
						.get();
				DateTime nextCycleDate = DateTime.forInstant(nextCycleTime,
						TimeZone.getDefault());
				DateTime now = DateTime.now(TimeZone.getDefault());
				// numDaysFrom counts whole days from today to the cycle date; with the default of
				// 1, a cycle tomorrow gives 1 and triggers the countdown.
				int daysLeft = now.numDaysFrom(nextCycleDate);
				if (Math.abs(daysLeft) == notificationDay) {
					int NOTIFICATION_ID = 1;
					Intent notificationOnClickIntent = new Intent(context, HomeActivity_.class);
					PendingIntent pIntent = PendingIntent.getActivity(context,
							0, notificationOnClickIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					String message = "باقي "
							+ CycleApplication.prefs.getNotificationDays()
									.get() + "أيام على حدوث الدورة";

					NotificationCompat.Builder countdownMessageNotificationBuilder = new NotificationCompat.Builder(
							context)
							.setDefaults(Notification.DEFAULT_ALL)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle("الدورة الوردية").setContentText(message)
							.setContentIntent(pIntent);

					NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat
							.from(context);

					notificationManagerCompat.notify(NOTIFICATION_ID,
							countdownMessageNotificationBuilder.build());
					// Returning here skips the tip, so each broadcast posts at most one
					// notification.
					return;
				}

			} else {
				Exception exception = new Exception(
						"Last Next Cycle is null for notification");
				// A missing next cycle is logged and the tip path runs instead.
				Crashlytics.logException(exception);
			}
			if (TextUtils.isEmpty(CycleApplication.prefs.getTipIds().get())) {
				resetTipIds();
			}
			int index = pickNextTipIndex();

			Intent notificationOnClickIntent = new Intent(context,
					HomeActivity_.class);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					notificationOnClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The index must lie inside CycleInfo.articles, which holds because resetTipIds builds
			// the pool from its size.
			String message = CycleInfo.articles.get(index);
			NotificationCompat.Builder stringNotificationBuilder = new NotificationCompat.Builder(
					context)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentIntent(pIntent);
			stringNotificationBuilder.setTicker("معلومة اليوم");
			stringNotificationBuilder.setContentTitle("الحاسبة الوردية");
			stringNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);

			stringNotificationBuilder.setContentText(message);
			stringNotificationBuilder
					.setStyle(new NotificationCompat.BigTextStyle()
							.bigText(message));

			int NOTIFICATION_ID = 1;
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat
					.from(context);
			notificationManagerCompat.notify(NOTIFICATION_ID,
					stringNotificationBuilder.build());

		}

	}

	private static void resetTipIds() {
		String str;
		str = "0";
		// Builds the full pool; for example, 4 articles give "0,1,2,3".
		for (int i = 1; i < CycleInfo.articles.size(); i++) {
			str += ("," + i);
		}
		CycleApplication.prefs.getTipIds().put(str);
	}

	private int pickNextTipIndex() {
		String ids = CycleApplication.prefs.getTipIds().get();

		if (TextUtils.isEmpty(ids)) {
			resetTipIds();
		}
		List<Integer> allIds = new ArrayList<Integer>();
		// Parses the pool and removes one random entry; for example, "0,2,3" may yield 2 and store
		// "0,3", and taking the last entry stores an empty string so the next broadcast refills
		// the pool.
		for (String id : ids.split(",")) {
			allIds.add(Integer.valueOf(id));
		}
		Random rand = new Random();
		int randIndex = rand.nextInt(allIds.size());
		Integer index = allIds.get(randIndex);
		allIds.remove(randIndex);

		if (allIds.isEmpty()) {
			CycleApplication.prefs.getTipIds().put("");
		} else {
			CycleApplication.prefs.getTipIds().put(
					DpUtils.join(",", allIds));
		}

		return index;
	}

}
