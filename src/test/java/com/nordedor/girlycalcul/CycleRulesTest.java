package com.nordedor.girlycalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;

import hijri.calendar.HijriCalendar;
import hirondelle.date4j.DateTime;

import org.junit.Test;

import java.util.List;
import java.util.TimeZone;

/** The rules the first-use wizard rests on: the average cycle length and the future cycles. */
public class CycleRulesTest extends AppTestBase {

    @Test
    public void averageCountsPastAndCurrentCyclesOnly() {
        // only a future cycle: nothing to average yet, the "none" value -1 stays
        saveCycle(10, 45, 5);
        assertEquals(-1, (int) CycleApplication.prefs.getAvgDaysBetweenCycle().get());
        saveCycle(-60, 28, 5);
        saveCycle(-31, 31, 5);
        saveCycle(0, 33, 5);
        // (28 + 31 + 33) / 3 = 30.67, cut to 30; rounding would give 31, leaving out today's
        // cycle (28 + 31) / 2 = 29, counting the future 45 (137 / 4) 34
        assertEquals(30, (int) CycleApplication.prefs.getAvgDaysBetweenCycle().get());
    }

    @Test
    public void futureCyclesAreGeneratedUntilOneStartsAfterToday() {
        // With no cycle stored there is nothing to extend from, so the call reports false.
        assertFalse(CycleManager.generateFutureCycles());
        // This is set before generating so that a generated cycle's 6 can be told apart from the
        // saved cycle's 5.
        CycleApplication.prefs.getMenstrualDays().put(6);
        saveCycle(-60, 30, 5);
        assertTrue(CycleManager.generateFutureCycles());
        // average 30: -60 gives -30, then today, and a cycle starting today still gets a next one
        List<TRealCycles> cycles = CycleManager.loadCycles(true);
        int[] starts = {-60, -30, 0, 30};
        assertEquals(starts.length, cycles.size());
        for (int i = 0; i < starts.length; i++) {
            // Starts are compared as milliseconds at midnight in the default time zone, so the
            // check holds only if stored dates use that zone.
            assertEquals(millis(today().plusDays(starts[i])), cycles.get(i).getGorgeDate().getTime());
            assertEquals(30, cycles.get(i).getCycleLength());
        }
        // generated cycles take the stored period length, each with its Hijri date
        assertEquals(6, cycles.get(3).getDayPeriod());
        DateTime next = today().plusDays(30);
        assertEquals(HijriCalendar.of(next.getYear(), next.getMonth(), next.getDay()).format("YYYY-MM-DD"), cycles.get(3).getHijriDate());
        // The next cycle is the one at +30, not the one starting today.
        assertEquals(cycles.get(3).getId(), CycleManager.getNextCycle().getId());
        // the latest cycle is after today now: nothing more is added
        assertTrue(CycleManager.generateFutureCycles());
        assertEquals(starts.length, CycleManager.loadCycles(true).size());
    }

    /**
     * This is the start of the day in the default time zone, in epoch milliseconds.
     */
    private static long millis(DateTime day) {
        return day.getMilliseconds(TimeZone.getDefault());
    }
}
