package com.nordedor.girlycalcul;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleCalendar;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;

import de.greenrobot.event.EventBus;
import hirondelle.date4j.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.TimeZone;

/**
 * Runs each test on a fresh app: the app keeps its database, event bus and calendar in static
 * fields, which outlive the application Robolectric makes for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public final void freshStatics() throws Exception {
        // Drops ORMLite's cached helper so the next use opens a helper on this test's application.
        OpenHelperManager.setHelper(null);
        // Cleared by field name; renaming one in CycleManager makes getDeclaredField throw and
        // every test fail here.
        setStatic(CycleManager.class, "instance");
        setStatic(CycleManager.class, "cachedCycles");
        setStatic(CycleManager.class, "cachedCurrent");
        // Without this the default bus would still hold subscribers from the last test's
        // fragments.
        setStatic(EventBus.class, "defaultInstance");
        CycleCalendar.reset();
    }

    @After
    public final void allowExit() {
        // Leaves no security manager behind, so the run can exit normally.
        System.setSecurityManager(null);
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Both arguments null: no instance for a static field, and null as its new value.
        field.set(null, null);
    }

    protected static DateTime today() {
        return DateTime.today(TimeZone.getDefault());
    }

    /** Saves a cycle as the app does, starting the given number of days from today. */
    protected static TRealCycles saveCycle(int startFromToday, int cycleLength, int periodDays) {
        TRealCycles cycle = new TRealCycles();
        cycle.setDate(today().plusDays(startFromToday));
        cycle.setCycleLength(cycleLength);
        cycle.setDayPeriod(periodDays);
        CycleManager.saveCycle(cycle, true);
        return cycle;
    }

    /** Opens the home screen as the splash screen does, with saved data when asked. */
    protected static HomeActivity_ openHome(boolean dataSet) {
        // Set before the activity is built, so the flag is in place when home starts.
        CycleApplication.prefs.isDataSet().put(dataSet);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        idle();
        return home;
    }

    /** Opens a side-menu item as a user does: the toolbar's menu button, then the item's row. */
    protected static void openMenuItem(HomeActivity_ home, String label) {
        ListView list = (ListView) home.findViewById(R.id.menu_listview);
        if (!list.isShown()) {
            // Clicked only when the list is hidden, so an open menu is left open.
            home.findViewById(R.id.toolbar_settings).performClick();
        }
        // Every row whose label matches is clicked; an unknown label clicks nothing and raises no
        // error.
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                // getChildAt counts from the first visible row; a row scrolled out of view has no
                // child and null is passed.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
            }
        }
        idle();
    }

    /** The fragment the home screen shows in its content area. */
    protected static Fragment shown(HomeActivity_ home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a step that ends the process, as the app's finish and reset steps do; true if it did. */
    protected static boolean endsProcess(Runnable step) {
        // checkExit turns System.exit into an exception; the empty checkPermission allows
        // everything else, including the reset in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ProcessEnded();
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            step.run();
            return false;
        } catch (ProcessEnded ended) {
            return true;
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static final class ProcessEnded extends SecurityException {
    }
}
