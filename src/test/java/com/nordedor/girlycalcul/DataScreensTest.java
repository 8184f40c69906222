/*
 * Drives the home activity's data screens under Robolectric and checks what they show and store:
 * the cycle-dates list, the settings choices, the notification-days field, the delete-all flow and
 * the about screen. Each test seeds cycles with saveCycle where it needs them, opens home with
 * openHome(true) and reaches a screen by its menu label through openMenuItem. It then reads views
 * by id and reads stored values from CycleApplication.prefs. The private helpers build the
 * expected texts: day gives an ISO Gregorian date relative to today, and hijri gives the matching
 * Hijri date in the same yyyy-MM-dd form, so rows can be compared in either calendar.
 */
package com.nordedor.girlycalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.activities.SplashActivity;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleCalendar;
import com.nordedor.girlycalcul.cycle.CycleInfo;
import com.nordedor.girlycalcul.cycle.CycleManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

public class DataScreensTest extends AppTestBase {

    @Test
    public void cycleDatesListsTheCyclesUpToToday() {
        // Two past cycles 30 days apart, with lengths 30 and 31, which come back as the rows' day
        // counts.
        saveCycle(-40, 30, 5);
        saveCycle(-10, 31, 4);
        HomeActivity_ home = openHome(true);
        // By hand: the calendar is Hijri until the user picks another; a row ends at start + period
        // days (-40 + 5 = -35, -10 + 4 = -6); the cycle generated at -10 + 30 = +20 is left out.
        openMenuItem(home, "تواريخ الدورة");
        ListView list = (ListView) home.findViewById(R.id.cycle_list);
        assertEquals(2, list.getCount());
        assertRow(list, 0, "30", hijri(-40), hijri(-35));
        assertRow(list, 1, "31", hijri(-10), hijri(-6));

        // Turning Hijri off in the prefs and reopening the screen rebuilds the rows, so the same
        // two cycles now read as the ISO dates LocalDate.toString gives.
        CycleApplication.prefs.isHijri().put(false);
        openMenuItem(home, "تواريخ الدورة");
        // The list is looked up again after reopening rather than reusing the earlier reference.
        list = (ListView) home.findViewById(R.id.cycle_list);
        assertRow(list, 0, "30", day(-40).toString(), day(-35).toString());
        assertRow(list, 1, "31", day(-10).toString(), day(-6).toString());
    }

    @Test
    public void settingsShowAndStoreEachChoiceAtOnce() {
        HomeActivity_ home = openHome(true);
        openMenuItem(home, "الاعدادات");
        // the stored defaults: Hijri, single, reminders on, one day
        assertChosen(home, R.id.hijri_cal, R.id.gorge_cal);
        assertChosen(home, R.id.single, R.id.maried);
        assertChosen(home, R.id.yes, R.id.no);
        assertEquals("1", ((EditText) home.findViewById(R.id.notification_day_value)).getText().toString());

        // The calendar object is kept so the check below can show that the Gregorian choice
        // replaces it with a new instance whose altCalendar flag is off.
        Object hijriCalendar = CycleCalendar.getCaldroid();
        // Each click is checked twice: the pair's backgrounds swap at once, and the matching pref
        // is already written while still on the screen.
        home.findViewById(R.id.gorge_cal).performClick();
        assertChosen(home, R.id.gorge_cal, R.id.hijri_cal);
        assertFalse(CycleApplication.prefs.isHijri().get());
        assertNotSame(hijriCalendar, CycleCalendar.getCaldroid());
        assertFalse(CycleCalendar.getCaldroid().altCalendar);

        home.findViewById(R.id.maried).performClick();
        assertChosen(home, R.id.maried, R.id.single);
        assertTrue(CycleApplication.prefs.isMarried().get());
        home.findViewById(R.id.no).performClick();
        assertChosen(home, R.id.no, R.id.yes);
        assertFalse(CycleApplication.prefs.isNotificationEnabled().get());
    }

    @Test
    public void notificationDaysAreStoredOnLeavingWhenDigitsOnly() {
        HomeActivity_ home = openHome(true);
        // digits are stored; empty text, a letter or a minus sign leave the last stored value
        String[] typed = {"12", "", "3a", "-4", "7"};
        // Traced: "12" stores 12; the empty text, "3a" and "-4" each keep 12; "7" stores 7.
        int[] stored = {12, 12, 12, 12, 7};
        // Each round types into the field and then moves to the about screen, because the value is
        // only stored when settings is left; typed[i] is the assertion message, so a failure names
        // its input.
        for (int i = 0; i < typed.length; i++) {
            openMenuItem(home, "الاعدادات");
            ((EditText) home.findViewById(R.id.notification_day_value)).setText(typed[i]);
            openMenuItem(home, "عن التطبيق");
            assertEquals(typed[i], stored[i], CycleApplication.prefs.getNotificationDays().get());
        }
        // Reopening settings shows the last stored number, 7, read back from the prefs.
        openMenuItem(home, "الاعدادات");
        assertEquals("7", ((EditText) home.findViewById(R.id.notification_day_value)).getText().toString());
    }

    @Test
    public void deleteDataAsksThenWipesAndRestarts() {
        // One saved cycle becomes two stored ones once home opens, which is the count expected
        // after cancelling.
        saveCycle(-10, 30, 5);
        final HomeActivity_ home = openHome(true);
        openMenuItem(home, "الاعدادات");
        home.findViewById(R.id.reset).performClick();
        idle();
        // getLatestDialog returns the newest dialog, so the reset click must have shown one before
        // this read.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog: both stored cycles and the data-set flag
        // remain.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, CycleManager.loadCycles(true).size());
        assertTrue(CycleApplication.prefs.isDataSet().get());

        // A second reset click shows a fresh dialog, which is fetched again because the first one
        // is dismissed.
        home.findViewById(R.id.reset).performClick();
        idle();
        final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm click runs inside endsProcess, which must return true. Afterwards the wipe
        // is checked in the database, the cycle cache and the app storage, and home must be
        // finishing with the splash screen as the next activity.
        assertTrue(endsProcess(new Runnable() {
            public void run() {
                confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
            }
        }));
        assertTrue(CycleManager.loadCycles(true).isEmpty());
        assertTrue(CycleManager.getCachedCycles().isEmpty());
        assertTrue(CycleApplication.getStorage().getAll().isEmpty());
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aboutOpensTheLinksAndSharesTheApp() {
        HomeActivity_ home = openHome(true);
        openMenuItem(home, "عن التطبيق");
        // The shown fragment's content view holds the about text; only its start is compared with
        // the app title.
        assertTrue(((TextView) shown(home).getView().findViewById(R.id.content)).getText().toString().startsWith(CycleInfo.appTitle));
        // Each link button starts a view intent whose data is the matching CycleInfo URL;
        // getNextStartedActivity takes that intent off the queue, so each check sees only its own
        // click.
        home.findViewById(R.id.app).performClick();
        assertEquals(CycleInfo.developerStoreUrl, shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.hayat).performClick();
        assertEquals(CycleInfo.developerUrl, shadowOf(home).getNextStartedActivity().getDataString());

        // Share is checked three ways: a chooser wrapping a text/plain ACTION_SEND with the store
        // URL and the title as subject, the same URL on the clipboard, and a toast.
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(CycleInfo.appStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(CycleInfo.appTitle, share.getStringExtra(Intent.EXTRA_SUBJECT));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CycleInfo.appStoreUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تم نسخ الرابط"));
    }

    /**
     * Rows are read with getChildAt, so position is an index among the list's laid-out child
     * views, and the row must already be laid out.
     */
    private static void assertRow(ListView list, int position, String days, String start, String end) {
        View row = list.getChildAt(position);
        assertEquals(days, ((TextView) row.findViewById(R.id.cycle_days)).getText().toString());
        assertEquals(start, ((TextView) row.findViewById(R.id.cycle_start)).getText().toString());
        assertEquals(end, ((TextView) row.findViewById(R.id.cycle_end)).getText().toString());
    }

    /** The chosen button of a pair has the pink background, the other none. */
    private static void assertChosen(HomeActivity_ home, int chosen, int other) {
        // The chosen button is matched by the resource its background drawable was created from,
        // through the shadow.
        assertEquals(R.drawable.pink_rounded, shadowOf(home.findViewById(chosen).getBackground()).getCreatedFromResId());
        assertNull(home.findViewById(other).getBackground());
    }

    /**
     * The Gregorian day fromToday days from now, on the JVM's clock; toString gives the yyyy-MM-dd
     * form the rows show in Gregorian mode.
     */
    private static LocalDate day(int fromToday) {
        return LocalDate.now().plusDays(fromToday);
    }

    /**
     * The Hijri (Umm al-Qura) date of a day as yyyy-MM-dd. A Gregorian DateTime cannot hold 30
     * Safar (nor 29 Safar in a year that is not a Gregorian leap year): such a day shows as the
     * last one it can hold.
     */
    private static String hijri(int fromToday) {
        HijrahDate date = HijrahDate.from(day(fromToday));
        int year = date.get(ChronoField.YEAR);
        int month = date.get(ChronoField.MONTH_OF_YEAR);
        // YearMonth here is the Gregorian month with the same year and month numbers. For a Hijri
        // day 30 of month 2, it cuts the day to 28 or 29, as that Gregorian February allows; other
        // months have 30 or 31 days and cut nothing.
        int dayOfMonth = Math.min(date.get(ChronoField.DAY_OF_MONTH), YearMonth.of(year, month).lengthOfMonth());
        return String.format("%04d-%02d-%02d", year, month, dayOfMonth);
    }
}
