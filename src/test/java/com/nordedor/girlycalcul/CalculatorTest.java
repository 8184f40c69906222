/*
 * Drives the rosy calculator dialog from a home screen with a cycle saved 10 days ago, reached by
 * tapping the circle and then the calculator button. It sets a last date and a cycle length, first
 * on the Hijri wheels and then on the Gregorian date picker, and checks the predicted next start
 * and the ovulation date. The expected texts come from the helpers at the end, which format days
 * counted from today in either calendar. The prediction is the last date plus the cycle length,
 * and ovulation falls 14 days before it.
 */
package com.nordedor.girlycalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.views.CalcAvgDayPicker;

import hijri.calendar.HijriCalendar;
import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

public class CalculatorTest extends AppTestBase {

    // Sunday first, as DateTime.getWeekDay counts (1 = Sunday)
    private static final String[] WEEKDAYS = {"الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس",
            "الجمعة", "السبت"};

    /**
     * Holds the calculator dialog of the current test; click and text look up views inside it, so
     * it must be set before either is used.
     */
    private Dialog calculator;

    @Test
    public void calculatorPredictsTheNextCycleInBothCalendars() {
        saveCycle(-10, 28, 5);
        HomeActivity_ home = openHome(true);
        home.findViewById(R.id.circle).performClick();
        idle();
        home.findViewById(R.id.calc_rosy).performClick();
        idle();
        // The calculator is a DialogFragment added under the tag "first", and its Dialog holds
        // every view the helpers read.
        calculator = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("first")).getDialog();
        // The dialog opens with today's date in Hijri.
        assertEquals(hijri(0), text(R.id.last_cycle_dt));

        // Hijri: the last date 20 days ago on the Hijri wheels (22 if that is a Safar day a DateTime
        // cannot hold), a 32-day cycle (the wheel starts at 20): next at -20 + 32 = +12, and 14
        // days before it, -2
        int ago = HijriCalendar.toGregorian(hijriDay(-20).getYear(), hijriDay(-20).getMonth(), hijriDay(-20).getDay()).equals(today().minusDays(20)) ? 20 : 22;
        click(R.id.last_cycle_dt);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // the years on the wheel: those of 100 days ago to today
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.year);
        // The wheel limits are the Hijri years of 100 days ago and of today, so minimum and
        // maximum are equal unless a Hijri year began within those 100 days.
        assertEquals(hijriDay(-100).getYear().intValue(), year.getMinValue());
        assertEquals(hijriDay(0).getYear().intValue(), year.getMaxValue());
        DateTime last = hijriDay(-ago);
        year.setValue(last.getYear());
        ((NumberPicker) picker.findViewById(R.id.month_name)).setValue(last.getMonth());
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(last.getDay());
        // Confirming writes the picked date back into the dialog's last-date field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(hijri(-ago), text(R.id.last_cycle_dt));
        ((CalcAvgDayPicker) calculator.findViewById(R.id.avg_days_no)).setCurrentItem(12);
        // Wheel item 12 is 32 days, since the wheel starts at 20. With ago = 20 the next start
        // falls at 32 - 20 = +12 and ovulation at 18 - 20 = -2.
        click(R.id.calc);
        // Calculating flips to the result page, child 1, and relabels the button as back; pressing
        // it again returns to page 0.
        assertEquals(1, ((ViewFlipper) calculator.findViewById(R.id.flipper)).getDisplayedChild());
        // While Hijri is chosen, each result reads weekday, comma and Hijri date; 32 - ago is the
        // next start and 18 - ago is 14 days before it.
        assertEquals(weekday(32 - ago) + ", " + hijri(32 - ago), text(R.id.predicted_next_cycle));
        assertEquals(weekday(18 - ago) + ", " + hijri(18 - ago), text(R.id.ob_date));
        assertEquals("الرجوع", text(R.id.calc));
        click(R.id.calc);
        assertEquals(0, ((ViewFlipper) calculator.findViewById(R.id.flipper)).getDisplayedChild());
        assertEquals("احسب", text(R.id.calc));

        // Gregorian: the same date shows as it is; then 30 days ago on the date picker and a
        // 25-day cycle: next at -5, and 14 days before it, -19
        click(R.id.gorge_cal);
        // Switching calendar shows the chosen day again in Gregorian, so the dialog keeps the day
        // itself rather than its Hijri text.
        assertEquals(gregorian(-ago), text(R.id.last_cycle_dt));
        click(R.id.last_cycle_dt);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // from 100 days ago to today (one minute past its start)
        assertEquals(today().minusDays(100).getMilliseconds(TimeZone.getDefault()), datePicker.getDatePicker().getMinDate());
        // The maximum lies 60000 ms after today's midnight, still inside today, so today can be
        // picked and tomorrow cannot.
        assertEquals(today().getMilliseconds(TimeZone.getDefault()) + 60000, datePicker.getDatePicker().getMaxDate());
        DateTime back = today().minusDays(30);
        // DatePickerDialog counts months from 0 and DateTime counts them from 1, hence the - 1.
        datePicker.updateDate(back.getYear(), back.getMonth() - 1, back.getDay());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(gregorian(-30), text(R.id.last_cycle_dt));
        ((CalcAvgDayPicker) calculator.findViewById(R.id.avg_days_no)).setCurrentItem(5);
        // Wheel item 5 is 25 days: -30 + 25 gives -5 for the next start, and -5 - 14 gives -19 for
        // ovulation.
        click(R.id.calc);
        assertEquals(weekday(-5) + ", " + gregorian(-5), text(R.id.predicted_next_cycle));
        assertEquals(weekday(-19) + ", " + gregorian(-19), text(R.id.ob_date));

        assertTrue(calculator.isShowing());
        // Cancel dismisses the whole dialog, whichever page is showing.
        click(R.id.cancel);
        assertFalse(calculator.isShowing());
    }

    private void click(int id) {
        calculator.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    private static String weekday(int fromToday) {
        // getWeekDay returns 1..7, so subtracting 1 gives the array index; a Tuesday gives 3 and
        // index 2.
        return WEEKDAYS[today().plusDays(fromToday).getWeekDay() - 1];
    }

    private static String gregorian(int fromToday) {
        return today().plusDays(fromToday).format("YYYY-MM-DD");
    }

    private static DateTime hijriDay(int fromToday) {
        // The Gregorian day is converted into a DateTime that holds the Hijri year, month and day.
        DateTime day = today().plusDays(fromToday);
        return HijriCalendar.of(day.getYear(), day.getMonth(), day.getDay());
    }

    private static String hijri(int fromToday) {
        // Builds the expected Hijri text in the same YYYY-MM-DD pattern the dialog shows.
        return hijriDay(fromToday).format("YYYY-MM-DD");
    }
}
