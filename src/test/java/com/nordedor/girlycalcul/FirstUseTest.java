/*
 * Walks the first-use wizard, which the home activity shows as a non-cancelable dialog fragment
 * tagged "first" while no data is set, and checks what each of its pages stores. The wizard's
 * flipper has three pages. The first takes the last-cycle date through a bounded Hijri wheel
 * picker or the platform DatePickerDialog, depending on the chosen calendar. The second has the
 * cycle-length and period wheels, and the third the marital choice, whose finish button saves the
 * first cycle, sets the data-set flag, schedules an alarm and restarts home. The helpers open the
 * wizard and the Hijri picker and read the date field, and hijri converts a Gregorian DateTime
 * with HijriCalendar.of.
 */
package com.nordedor.girlycalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;
import com.nordedor.girlycalcul.views.AvgDayPicker;
import com.nordedor.girlycalcul.views.HijriDatePickerView;
import com.nordedor.girlycalcul.views.MensDayPicker;

import hijri.calendar.HijriCalendar;
import hirondelle.date4j.DateTime;
import newline.customnum.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.TimeZone;

public class FirstUseTest extends AppTestBase {

    @Test
    public void wizardSavesTheFirstCycle() {
        HomeActivity_ home = openHome(false);
        DialogFragment first = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("first");
        final Dialog dialog = first.getDialog();
        assertTrue(dialog.isShowing());
        assertFalse(first.isCancelable());

        // Choosing Gregorian first makes the date field show today in ISO form, the date the
        // wizard starts from.
        dialog.findViewById(R.id.gorge_cal).performClick();
        assertEquals(today().format("YYYY-MM-DD"), ((TextView) dialog.findViewById(R.id.last_cycle_dt)).getText().toString());
        // Reaching page 2 already writes the default days between cycles, before any wheel is
        // turned.
        dialog.findViewById(R.id.next).performClick();
        idle();
        // the untouched wheels' shown values (29 and 7) are stored; the turned one stores its new value
        assertEquals(29, CycleApplication.prefs.getDefaultDaysBetweenCycle().get());
        assertEquals("7", ((TextView) ((MensDayPicker) dialog.findViewById(R.id.mens_days)).getSelectedView()).getText().toString());
        ((AvgDayPicker) dialog.findViewById(R.id.avg_days)).setCurrentItem(10);
        dialog.findViewById(R.id.next).performClick();
        assertEquals("انهاء", ((TextView) dialog.findViewById(R.id.next)).getText().toString());
        dialog.findViewById(R.id.maried).performClick();

        // The finish click runs inside endsProcess, which must return true; the cycle, prefs,
        // alarm and restart intent are all read after it.
        assertTrue(endsProcess(new Runnable() {
            public void run() {
                dialog.findViewById(R.id.next).performClick();
            }
        }));

        // Right after finishing there is exactly one cycle; the next one, 30 days on, is found
        // only after home is reopened below.
        List<TRealCycles> cycles = CycleManager.loadCycles(true);
        assertEquals(1, cycles.size());
        assertEquals(today().getMilliseconds(java.util.TimeZone.getDefault()), cycles.get(0).getGorgeDate().getTime());
        assertEquals(30, cycles.get(0).getCycleLength());
        assertEquals(7, cycles.get(0).getDayPeriod());
        assertTrue(CycleApplication.prefs.isDataSet().get());
        assertTrue(CycleApplication.prefs.isMarried().get());
        assertFalse(CycleApplication.prefs.isHijri().get());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // One scheduled alarm, read from the AlarmManager shadow, is what the finish step leaves.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        // The flags are masked because only CLEAR_TOP is required; other flags may be set as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // With the data-set flag now true, home opens with no wizard, and the next cycle sits at
        // today + 30 from the stored 30-day length.
        HomeActivity_ again = openHome(true);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("first"));
        TRealCycles upcoming = CycleManager.getNextCycle();
        assertNotNull(upcoming);
        assertEquals(today().plusDays(30).getMilliseconds(java.util.TimeZone.getDefault()), upcoming.getGorgeDate().getTime());
    }

    /** Page 1 in the Hijri calendar: the wheels span the Hijri days from 100 days ago to today. */
    @Test
    public void recreatedHomeKeepsOneFirstUseDialog() {
        // The flag is cleared by hand because this test builds the activity directly with
        // Robolectric.buildActivity.
        CycleApplication.prefs.isDataSet().put(false);
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        idle();
        // Recreating brings back the fragments the activity restores; counting every fragment
        // tagged "first" proves the wizard is not added a second time on top of the restored one.
        controller.recreate();
        idle();
        int dialogs = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if ("first".equals(fragment.getTag())) dialogs++;
        }
        assertEquals(1, dialogs);
    }

    @Test
    public void hijriPickerIsBoundedAndStoresThePick() {
        Dialog dialog = firstUseDialog();
        DateTime hijriToday = hijri(today());
        DateTime earliest = hijri(today().minusDays(100));
        // The wizard starts in the Hijri calendar, so tapping the date field opens the wheel
        // picker rather than the platform dialog.
        AlertDialog picker = openHijriPicker(dialog);
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.year);
        NumberPicker month = (NumberPicker) picker.findViewById(R.id.month_name);
        NumberPicker day = (NumberPicker) picker.findViewById(R.id.day);
        // The year wheel runs from the Hijri year of 100 days ago to this Hijri year. If 100 days
        // ago falls in the previous Hijri year, the wheel covers two years and the month wheel
        // keeps 1 to 12.
        assertEquals(earliest.getYear().intValue(), year.getMinValue());
        assertEquals(hijriToday.getYear().intValue(), year.getMaxValue());
        // months are narrowed only when both bounds fall in one Hijri year
        boolean oneYear = earliest.getYear().equals(hijriToday.getYear());
        assertEquals(oneYear ? earliest.getMonth() : 1, month.getMinValue());
        assertEquals(oneYear ? hijriToday.getMonth() : 12, month.getMaxValue());
        assertEquals(hijriToday, DateTime.forDateOnly(year.getValue(), month.getValue(), day.getValue()));

        // a day some 10 days back (one every DateTime holds, day <= 28) is set and shown
        int back = 10;
        // Walks back one day at a time until the Hijri day is 28 or less; since a Hijri month has
        // at most 30 days, this takes at most two extra steps, from 30 to 29 to 28.
        while (hijri(today().minusDays(back)).getDay() > 28) {
            back++;
        }
        DateTime picked = hijri(today().minusDays(back));
        year.setValue(picked.getYear());
        month.setValue(picked.getMonth());
        day.setValue(picked.getDay());
        // Confirming stores the Gregorian day in the prefs as yyyy-MM-dd while the field shows the
        // Hijri date, so the pick is stored converted back to Gregorian.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(today().minusDays(back).format("YYYY-MM-DD"), CycleApplication.prefs.getCycleDate().get());
        assertEquals(picked.format("YYYY-MM-DD"), fieldText(dialog));

        // reopened, the wheels show the stored day; turning the day past today snaps back to today
        picker = openHijriPicker(dialog);
        year = (NumberPicker) picker.findViewById(R.id.year);
        month = (NumberPicker) picker.findViewById(R.id.month_name);
        day = (NumberPicker) picker.findViewById(R.id.day);
        assertEquals(picked, DateTime.forDateOnly(year.getValue(), month.getValue(), day.getValue()));
        // Tomorrow is tried only when today is before Hijri day 28, so today + 1 is a day this
        // month's wheel holds; otherwise the snap-back check is skipped.
        if (hijriToday.getDay() < 28) { // the day after today is on the same month's wheel
            year.setValue(hijriToday.getYear());
            month.setValue(hijriToday.getMonth());
            day.setValue(hijriToday.getDay() + 1);
            // The change listener is called by hand with the old and new day, so the picker's
            // bound check runs as it would on a user's turn.
            shadowOf(day).getOnValueChangeListener().onValueChange(day, hijriToday.getDay(), hijriToday.getDay() + 1);
            assertEquals(hijriToday, DateTime.forDateOnly(year.getValue(), month.getValue(), day.getValue()));
        }
    }

    /** Page 1 in the Gregorian calendar: the platform picker, from 100 days ago to hijriToday. */
    @Test
    public void gregorianPickerIsBoundedAndStoresThePick() {
        HomeActivity_ home = openHome(false);
        Dialog dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("first")).getDialog();
        // In Gregorian mode the date field opens the platform date picker as a dialog fragment,
        // found by the tag it is shown with.
        dialog.findViewById(R.id.gorge_cal).performClick();
        dialog.findViewById(R.id.last_cycle_dt).performClick();
        idle();
        DialogFragment fragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("تاريخ اخر دورة");
        DatePicker picker = ((DatePickerDialog) fragment.getDialog()).getDatePicker();
        TimeZone zone = TimeZone.getDefault();
        // The minimum is midnight 100 days ago in the default time zone, the same lower bound the
        // Hijri wheels use.
        assertEquals(today().minusDays(100).getMilliseconds(zone), picker.getMinDate());
        // the code adds one minute to the max date
        assertEquals(today().getMilliseconds(zone) + 60 * 1000, picker.getMaxDate());
        // DatePicker months are zero-based, hence the +1 in this comparison and the -1 in
        // updateDate below.
        assertEquals(today(), DateTime.forDateOnly(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));

        DateTime picked = today().minusDays(30);
        picker.updateDate(picked.getYear(), picked.getMonth() - 1, picked.getDay());
        ((DatePickerDialog) fragment.getDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(picked.format("YYYY-MM-DD"), CycleApplication.prefs.getCycleDate().get());
        assertEquals(picked.format("YYYY-MM-DD"), fieldText(dialog));
        // switching to Hijri shows the same day in that calendar
        dialog.findViewById(R.id.hijri_cal).performClick();
        assertEquals(hijri(picked).format("YYYY-MM-DD"), fieldText(dialog));
        assertEquals(picked.format("YYYY-MM-DD"), CycleApplication.prefs.getCycleDate().get());
    }

    /** Turning the month wheel onto Safar with the day on 30 caps the day at Safar's length. */
    @Test
    public void hijriPickerCapsTheDayAtTheMonthTurnedTo() {
        HomeActivity_ home = openHome(false);
        // The picker view is inflated alone with a null parent, so the test drives it directly;
        // the listener captures the date the OK button delivers.
        HijriDatePickerView view = (HijriDatePickerView) home.getLayoutInflater().inflate(R.layout.view_date_picker, null);
        final DateTime[] set = new DateTime[1];
        view.setDateListener(new HijriDatePickerView.DateSetListener() {
            public void onDateSet(DateTime date) {
                set[0] = date;
            }
        });
        // Starting on day 30 of month 1 in year 1449 means any shorter month 2 has to cap the day.
        view.show(DateTime.forDateOnly(1449, 1, 30));
        NumberPicker month = (NumberPicker) view.findViewById(R.id.month_name);
        NumberPicker day = (NumberPicker) view.findViewById(R.id.day);
        month.setValue(2);
        // As in the bounded test, the listener is fired by hand, since it is that listener that
        // caps the day.
        shadowOf(month).getOnValueChangeListener().onValueChange(month, 1, 2);
        assertEquals(HijriCalendar.lengthOfMonth(1449, 2), day.getValue());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DateTime.forDateOnly(1449, 2, HijriCalendar.lengthOfMonth(1449, 2)), set[0]);
    }

    @Test
    public void nextAndBackFlipThePages() {
        Dialog dialog = firstUseDialog();
        ViewFlipper flipper = (ViewFlipper) dialog.findViewById(R.id.flipper);
        TextView next = (TextView) dialog.findViewById(R.id.next);
        TextView back = (TextView) dialog.findViewById(R.id.back);
        // On page 0 the back button is disabled, and a click on it anyway leaves the flipper on
        // page 0.
        assertFalse(back.isEnabled());
        back.performClick();
        assertEquals(0, flipper.getDisplayedChild());
        next.performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(back.isEnabled());
        assertEquals("التالي", next.getText().toString());
        next.performClick();
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals("انهاء", next.getText().toString());
        back.performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("التالي", next.getText().toString());
        assertTrue(back.isEnabled());
        back.performClick();
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(back.isEnabled());
        // Moving between the pages never sets the data-set flag; only the finish step does.
        assertFalse(CycleApplication.prefs.isDataSet().get());
    }

    /**
     * The wizard dialog of a fresh home opened with no data set.
     */
    private static Dialog firstUseDialog() {
        HomeActivity_ home = openHome(false);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("first")).getDialog();
    }

    /**
     * Taps the date field in Hijri mode; the newest AlertDialog is taken as the wheel picker and
     * must be showing.
     */
    private static AlertDialog openHijriPicker(Dialog dialog) {
        dialog.findViewById(R.id.last_cycle_dt).performClick();
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        return picker;
    }

    /**
     * Converts a Gregorian day to its Hijri year, month and day, held in a DateTime.
     */
    private static DateTime hijri(DateTime day) {
        return HijriCalendar.of(day.getYear(), day.getMonth(), day.getDay());
    }

    private static String fieldText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.last_cycle_dt)).getText().toString();
    }
}
