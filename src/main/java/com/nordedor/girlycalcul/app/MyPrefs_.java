/*
 * Gives typed access to one private SharedPreferences file; each method returns a field wrapper
 * for a fixed key and default, read with get and written with put. The keys are stored exactly as
 * written, spellings included, so changing a key string leaves values already saved under the old
 * key unread.
 */
package com.nordedor.girlycalcul.app;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPrefs_ extends SharedPreferencesHelper {
	/**
	 * For example, the context class com.nordedor.girlycalcul.app.MainApplication_ gives the file
	 * name app.MainApplication__MyPrefs; a class outside the package keeps its full name.
	 */
	public MyPrefs_(Context context) {
		// Preferences file name: class name without the package prefix, plus "_MyPrefs"
		super(context.getSharedPreferences((new StringBuilder()).append(
				context.getClass().getName().startsWith(context.getPackageName())
				&& context.getClass().getName().length() > context.getPackageName().length()
				&& context.getClass().getName().charAt(context.getPackageName().length()) == '.'
				? context.getClass().getName().substring(context.getPackageName().length() + 1)
				: context.getClass().getName()).append("_").append("MyPrefs")
				.toString(), Context.MODE_PRIVATE));
	}

	public final BooleanPrefField isMarried() {
		return booleanField("isMaried", false);
	}

	public final BooleanPrefField isNotificationEnabled() {
		return booleanField("isNotificatEnabled", true);
	}

	/**
	 * Default 1; TimeAlarm compares it with the days left before the next cycle and puts it in the
	 * countdown text.
	 */
	public final IntPrefField getNotificationDays() {
		return intField("notificatDaysValue", 1);
	}

	public final BooleanPrefField isHijri() {
		return booleanField("isHijri", true);
	}

	public final IntPrefField getAvgDaysBetweenCycle() {
		return intField("avgDaysBetweenCycle", -1);
	}

	public final IntPrefField getDefaultDaysBetweenCycle() {
		return intField("deafaultDaysBetweenCycle", 28);
	}

	public final IntPrefField getMenstrualDays() {
		return intField("menstrualDays", 8);
	}

	public final StringPrefField getCycleDate() {
		return stringField("cycleDate", "");
	}

	/**
	 * False until setup is done; it decides future-cycle generation, the first-use dialog and the
	 * alarm check at start.
	 */
	public final BooleanPrefField isDataSet() {
		return booleanField("isDataSet", false);
	}

	/**
	 * Comma-separated indexes of tips not yet shown; TimeAlarm removes one per tip and refills the
	 * list when it is empty.
	 */
	public final StringPrefField getTipIds() {
		return stringField("tipIds", "");
	}

	/**
	 * Epoch milliseconds of the last alarm broadcast; 0 means never stamped.
	 */
	public final LongPrefField getLastNotificationDate() {
		return longField("lastNotificationDate", 0L);
	}

}
