package com.nordedor.girlycalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;
import com.nordedor.girlycalcul.views.AvgDayPicker;
import com.nordedor.girlycalcul.views.MensDayPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class FirstUseTest extends AppTestBase {

    @Test
    public void wizardSavesTheFirstCycle() {
        HomeActivity_ home = openHome(false);
        DialogFragment first = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("first");
        final Dialog dialog = first.getDialog();
        assertTrue(dialog.isShowing());
        assertFalse(first.isCancelable());

        dialog.findViewById(R.id.gorge_cal).performClick();
        assertEquals(today().format("YYYY-MM-DD"), ((TextView) dialog.findViewById(R.id.last_cycle_dt)).getText().toString());
        dialog.findViewById(R.id.next).performClick();
        ((AvgDayPicker) dialog.findViewById(R.id.avg_days)).a_(10);
        ((MensDayPicker) dialog.findViewById(R.id.mens_days)).a_(4);
        dialog.findViewById(R.id.next).performClick();
        assertEquals("انهاء", ((TextView) dialog.findViewById(R.id.next)).getText().toString());
        dialog.findViewById(R.id.maried).performClick();

        assertTrue(endsProcess(new Runnable() {
            public void run() {
                dialog.findViewById(R.id.next).performClick();
            }
        }));

        List<TRealCycles> cycles = CycleManager.loadCycles(true);
        assertEquals(1, cycles.size());
        assertEquals(today().getMilliseconds(java.util.TimeZone.getDefault()), cycles.get(0).getGorgeDate().getTime());
        assertEquals(30, cycles.get(0).getCycleLength());
        assertEquals(5, cycles.get(0).getDayPeriod());
        assertTrue(CycleApplication.prefs.isDataSet().get());
        assertTrue(CycleApplication.prefs.isMarried().get());
        assertFalse(CycleApplication.prefs.isHijri().get());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        HomeActivity_ again = openHome(true);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("first"));
        TRealCycles upcoming = CycleManager.getNextCycle();
        assertNotNull(upcoming);
        assertEquals(today().plusDays(30).getMilliseconds(java.util.TimeZone.getDefault()), upcoming.getGorgeDate().getTime());
    }
}
