// Stand-in for the Hijri converter that ships beside DateTime in the app's date library: the
// Umm al-Qura conversion is handed on to the JDK's java.time.chrono.HijrahDate. A Hijri day comes
// back in a DateTime, which (being Gregorian) cannot hold 30 Safar, nor 29 Safar when the Hijri
// year is not a Gregorian leap year: such a day is given as the last day of Safar it can hold, so
// the screens that show today's Hijri date do not fail on it, and the month lengths given for the
// date pickers leave it out. (written for this project)
package hijri.calendar;

import hirondelle.date4j.DateTime;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

public final class HijriCalendar {

    /** Gregorian year, month, day to the Hijri year, month, day. */
    public static DateTime of(int year, int month, int day) {
        HijrahDate hijri = HijrahDate.from(LocalDate.of(year, month, day));
        int hijriYear = hijri.get(ChronoField.YEAR);
        int hijriMonth = hijri.get(ChronoField.MONTH_OF_YEAR);
        int hijriDay = Math.min(hijri.get(ChronoField.DAY_OF_MONTH),
                DateTime.forDateOnly(hijriYear, hijriMonth, 1).getNumDaysInMonth());
        return DateTime.forDateOnly(hijriYear, hijriMonth, hijriDay);
    }

    /** Hijri year, month, day to the Gregorian date. */
    public static DateTime toGregorian(int year, int month, int day) {
        LocalDate date = LocalDate.from(HijrahDate.of(year, month, day));
        return DateTime.forDateOnly(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    /** Number of days of a Hijri month (29 or 30) that a DateTime can hold. */
    public static int lengthOfMonth(int year, int month) {
        return Math.min(HijrahDate.of(year, month, 1).lengthOfMonth(),
                DateTime.forDateOnly(year, month, 1).getNumDaysInMonth());
    }
}
