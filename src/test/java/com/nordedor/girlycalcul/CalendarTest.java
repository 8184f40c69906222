package com.nordedor.girlycalcul;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleCalendar;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;
import com.nordedor.girlycalcul.views.SquareTextView;

import hijri.calendar.HijriCalendar;
import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The calendar screen. Every test starts from one cycle that began 10 days ago (28 days, period 5);
 * opening the app adds the next one 28 days later, at +18, with the preferred period of 5.
 */
public class CalendarTest extends AppTestBase {

    private HomeActivity_ home;
    /**
     * The month the calendar shows, as year * 12 + month; cell() clicks prev or next from it, so
     * it must follow every month change, as after the days-left tap.
     */
    private int shownMonth;

    @Test
    public void longPressAndTapMoveTheNextCycleStart() {
        // in Hijri, unless a pressed day has no cell there (see holdable)
        openCalendar(holdable(day(18)) && holdable(day(21)));
        assertEquals("18", text(R.id.remaining_days));

        // A long press picks the start; the following tap moves it there.
        cell(day(18)).performLongClick();
        cell(day(21)).performClick();

        // shiftCycles: the cycle starts 3 days later and is 3 days longer; the first is kept
        List<TRealCycles> rows = CycleManager.loadCycles(true);
        assertEquals(2, rows.size());
        assertEquals(millis(-10), rows.get(0).getGorgeDate().getTime());
        assertEquals(28, rows.get(0).getCycleLength());
        // 18 to 21: the start is 3 days later, the length 28 + 3 = 31.
        assertEquals(millis(21), rows.get(1).getGorgeDate().getTime());
        assertEquals(31, rows.get(1).getCycleLength());
        assertEquals(5, rows.get(1).getDayPeriod());
        assertEquals("period start", mark(cell(day(21))));
        assertEquals("-", mark(cell(day(18))));
        assertEquals("21", text(R.id.remaining_days));
        // The period runs from the new start, +21, for 5 days to +26.
        assertEquals(range(21, 26), text(R.id.menstrual_days_info));
    }

    @Test
    public void marksAndSummaryInBothCalendars() {
        // day from today -> mark: period 0..5 of each cycle, fertile window 16..12 days before
        // the following start; after the last saved cycle (+18) the average 28 repeats them.
        int[] days = {-11, -10, -8, -5, -4, 2, 4, 6, 7, 18, 20, 23, 30, 46, 48, 51, 58, 60, 62};
        String[] marks = {"-", "period start", "period day", "period end", "-", "fertile start",
                "fertile day", "fertile end", "-", "period start", "period day", "period end",
                "fertile start", "period start", "period day", "period end", "fertile start",
                "fertile day", "fertile end"};
        for (boolean hijri : new boolean[]{false, true}) {
            // Reset before each pass so the calendar is reopened in this pass's mode.
            CycleCalendar.reset();
            openCalendar(hijri);
            for (int i = 0; i < days.length; i++)
                if (!hijri || holdable(day(days[i])))
                    assertEquals(hijri + " day " + days[i], marks[i], mark(cell(day(days[i]))));

            // the days-left tap brings back today's month: today bordered red, other months' days
            // around it greyed
            home.findViewById(R.id.remaining_days).performClick();
            // The tap moved the calendar; shownMonth must follow it.
            shownMonth = month(today());
            SquareTextView today = cell(today());
            assertEquals(R.drawable.red_border, shadowOf(today.getBackground()).getCreatedFromResId());
            int grey = home.getResources().getColor(R.color.caldroid_darker_gray);
            List<SquareTextView> cells = cells();
            // Index of day 1: today's index minus today's day of month, plus 1; the 14th at index
            // 17 puts day 1 at index 4.
            int first = cells.indexOf(today) - shown(today()).getDay() + 1;
            for (int i = 0; i < cells.size(); i++) {
                // Cells before day 1 or past the month's last day belong to the previous or next
                // month.
                boolean inMonth = i >= first && i < first + monthLength();
                assertEquals(i + " grey", !inMonth, cells.get(i).getCurrentTextColor() == grey);
            }

            // next period +18..+23 and the fertile window that follows it, +30..+34, end first
            assertEquals("18", text(R.id.remaining_days));
            assertEquals(range(18, 23), text(R.id.menstrual_days_info));
            assertEquals(range(30, 34), text(R.id.ovul_days_info));
        }
    }

    @Test
    public void periodEndEditsAndRefusedPresses() {
        openCalendar(false);

        // a start press lights the days the start may move to, ends left out: back from it as
        // many days as lie between the earlier period's end (-5) and 16 days before it (+2), so
        // +17..+12; on from it as many as lie between its period's end (+23) and 16 days before
        // the projected next start (+30), so +19..+24. (The pressed day is never in the list.)
        cell(day(18)).performLongClick();
        for (int d = 10; d <= 26; d++) {
            if (d != 18)
                assertEquals("day " + d, d >= 12 && d <= 24 ? R.drawable.rectangle : R.drawable.cell_bg, background(d));
        }
        // a tap outside clears it and changes nothing
        cell(day(26)).performClick();
        // +20 was lit before the clearing tap.
        assertEquals(R.drawable.cell_bg, background(20));
        assertEquals(millis(18), CycleManager.getNextCycle().getGorgeDate().getTime());

        // an end press: the days after the start (+18) up to 16 days before the projected next
        // start (+46), ends left out, the pressed one in yellow; a tap sets the period from the
        // start to that day: 7
        cell(day(23)).performLongClick();
        assertEquals(R.drawable.rectangle_yell, background(23));
        assertEquals(R.drawable.rectangle, background(19));
        assertEquals(R.drawable.rectangle, background(29));
        // +30 is 16 days before +46, an end, so it is left out.
        assertEquals(R.drawable.cell_bg, background(30));
        cell(day(25)).performClick();
        TRealCycles next = CycleManager.getNextCycle();
        assertEquals(millis(18), next.getGorgeDate().getTime());
        // From +18 to +25 is 7 days.
        assertEquals(7, next.getDayPeriod());
        assertEquals("period end", mark(cell(day(25))));
        assertEquals(range(18, 25), text(R.id.menstrual_days_info));

        // presses too far from today are refused: a start more than a cycle (28) away, at +46,
        // and an end more than period + cycle + 1 (7 + 28 + 1) away, at +53 (+46 + 7)
        ShadowToast.reset();
        cell(day(46)).performLongClick();
        // Each refused press shows one toast and lights nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        cell(day(53)).performLongClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(R.drawable.cell_bg, background(54));
        // A tap after a refused press changes no cycle.
        cell(day(54)).performClick();
        assertEquals(2, CycleManager.loadCycles(true).size());
        assertEquals(millis(18), CycleManager.getNextCycle().getGorgeDate().getTime());
    }

    @Test
    public void statusTextBranches() {
        openCalendar(false);
        home.findViewById(R.id.tody_summery).performClick();
        // 10 days in, past the period; 18 days left: a safe day
        assertEquals("- مضى على أخر دورة لديك 10 يوم وذلك في " + ymd(-10) + ". \n\n"
                + next(18) + "- حدوث الحمل في هذا اليوم مستبعدة ,فأنت في فترة الأمان.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A cycle starting today: the next is 28 days away.
        assertEquals("- من المتوقع حدوث الدروة في هذا اليوم.\n\n" + next(28)
                + "- حدوث الحمل في هذا اليوم مستبعدة ,فأنت في فترة الأمان.", status(0, 28));
        // the period's last day (start + 5) still counts, with 0 days left
        assertEquals("- أنت الأن في مرحلة الطمث والتي بدأت في " + ymd(-5) + " وستنتهي بعد 0 أيام. \n\n"
                + next(23) + "- حدوث الحمل في هذا اليوم مستبعدة ,فأنت في فترة الأمان.", status(-5, 28));
        // a cycle begun 6 days ago, of length L: the next in L - 6 days; 13 to 15 days left is a
        // high chance, 12 and 16 a raised one, 11 safe
        assertEnds(next(13) + "- هناك احتمال كبير جدا لحدوث الحمل في هذا اليوم.", status(-6, 19));
        assertEnds(next(15) + "- هناك احتمال كبير جدا لحدوث الحمل في هذا اليوم.", status(-6, 21));
        assertEnds(next(12) + "- هناك احتمال كبير لفرصة حدوث حمل في هذا اليوم.", status(-6, 18));
        assertEnds(next(16) + "- هناك احتمال كبير لفرصة حدوث حمل في هذا اليوم.", status(-6, 22));
        assertEnds(next(11) + "- حدوث الحمل في هذا اليوم مستبعدة ,فأنت في فترة الأمان.", status(-6, 17));

        // no past cycle: the current one is put an average cycle (28) before the next, at -23
        CycleManager.deleteAllCycles();
        CycleApplication.prefs.getAvgDaysBetweenCycle().put(28);
        // Next at +5 with an average of 28: the current is put at 5 - 28 = -23.
        saveCycle(5, 28, 5);
        assertEquals("- مضى على أخر دورة لديك 23 يوم وذلك في " + ymd(-23) + ". \n\n" + next(5)
                + "- حدوث الحمل في هذا اليوم مستبعدة ,فأنت في فترة الأمان.", CycleManager.getStatusText());
    }

    private static void assertEnds(String end, String text) {
        // Math.max keeps substring in range when the text is shorter than the expected end; the
        // whole text is then compared and fails.
        assertEquals(end, text.substring(Math.max(0, text.length() - end.length())));
    }

    /** The status for one cycle started that many days ago (period 5) and its generated next. */
    private static String status(int start, int length) {
        CycleManager.deleteAllCycles();
        saveCycle(start, length, 5);
        // Creates the next cycle, which getStatusText reports.
        CycleManager.generateFutureCycles();
        return CycleManager.getStatusText();
    }

    private static String next(int days) {
        return "-تفصلك فترة " + days + " يوم عن بداية الدورة التالية و التي ستوافق " + ymd(days) + ". \n\n";
    }

    private static String ymd(int fromToday) {
        return day(fromToday).format("YYYY-MM-DD");
    }

    /** Opens the calendar screen as a user does, by tapping the home circle. */
    private void openCalendar(boolean hijri) {
        CycleApplication.prefs.isHijri().put(hijri);
        CycleApplication.prefs.getMenstrualDays().put(5);
        // Saved only when none exist, so reopening keeps cycles an earlier step changed.
        if (CycleManager.loadCycles(true).isEmpty())
            saveCycle(-10, 28, 5);
        home = openHome(true);
        home.findViewById(R.id.circle).performClick();
        idle();
        shownMonth = month(today());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static DateTime day(int fromToday) {
        return today().plusDays(fromToday);
    }

    private static long millis(int fromToday) {
        return day(fromToday).getMilliseconds(TimeZone.getDefault());
    }

    /** False for a day whose Hijri date DateTime cannot hold (30 Safar...): the grid has no cell for it. */
    private static boolean holdable(DateTime day) {
        DateTime hijri = HijriCalendar.of(day.getYear(), day.getMonth(), day.getDay());
        // A day holds only if its Hijri date converts back to it.
        return HijriCalendar.toGregorian(hijri.getYear(), hijri.getMonth(), hijri.getDay()).equals(day);
    }

    private static DateTime shown(DateTime day) {
        return CycleApplication.prefs.isHijri().get() ? HijriCalendar.of(day.getYear(), day.getMonth(), day.getDay()) : day;
    }

    /** The summary's range as the screen writes it: end, two spaces, start, in the set calendar. */
    private static String range(int start, int end) {
        // End first, as the screen writes it.
        return shown(day(end)).format("YYYY-MM-DD") + "  " + shown(day(start)).format("YYYY-MM-DD");
    }

    private static int monthLength() {
        DateTime now = shown(today());
        return CycleApplication.prefs.isHijri().get() ? HijriCalendar.lengthOfMonth(now.getYear(), now.getMonth()) : now.getNumDaysInMonth();
    }

    /** Months since year 0 in the set calendar. */
    private static int month(DateTime day) {
        return shown(day).getYear() * 12 + shown(day).getMonth();
    }

    /** The cell of a day, reached from the shown month by the previous/next buttons. */
    private SquareTextView cell(DateTime day) {
        // Positive steps click next, negative prev; today in March and a day in May take 2 next
        // clicks.
        int steps = month(day) - shownMonth;
        for (int i = 0; i < Math.abs(steps); i++)
            CycleCalendar.getCaldroid().getView().findViewById(steps > 0 ? R.id.caldroid_next : R.id.caldroid_prev).performClick();
        shownMonth = month(day);
        DateTime target = shown(day);
        List<SquareTextView> cells = cells();
        int first = 0;
        // The first cell reading "1" is day 1 of the shown month; earlier cells hold the previous
        // month's last days.
        while (!cells.get(first).getText().toString().equals("1"))
            first++;
        return cells.get(first + target.getDay() - 1);
    }

    private int background(int fromToday) {
        return shadowOf(cell(day(fromToday)).getBackground()).getCreatedFromResId();
    }

    private static List<SquareTextView> cells() {
        List<SquareTextView> cells = new ArrayList<SquareTextView>();
        collect(CycleCalendar.getCaldroid().getView(), cells);
        return cells;
    }

    private static void collect(View view, List<SquareTextView> cells) {
        if (view instanceof SquareTextView)
            cells.add((SquareTextView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), cells);
    }

    /** What a cell shows: a circle (start or end, period or fertile), a line under it, or "-". */
    private static String mark(SquareTextView cell) {
        String kind = cell.getType() == SquareTextView.TYPE_CYCLE ? "period" : "fertile";
        if (cell.isCircleVisible())
            return kind + (cell.getPosition() == SquareTextView.POSITION_END ? " start" : " end");
        try {
            // Private fields read by name; a rename makes this throw, surfacing as an
            // AssertionError.
            Field line = SquareTextView.class.getDeclaredField("showLine");
            Field paint = SquareTextView.class.getDeclaredField("strokePaint");
            line.setAccessible(true);
            paint.setAccessible(true);
            if (!line.getBoolean(cell))
                return "-";
            int color = ((android.graphics.Paint) paint.get(cell)).getColor();
            // The line's colour tells a period day from a fertile day.
            return (color == cell.getResources().getColor(R.color.cycle_color) ? "period" : "fertile") + " day";
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
