/*
 * Shows the home circle for the current cycle. On resume it sets the host's title, tip button and
 * closed menu, registers on the default EventBus and fills the circle and its three texts from
 * CycleManager's current and next cycles. A RefreshEvent delivered on the main thread repeats that
 * fill while the fragment is registered, and onStop unregisters it. The host is the attaching
 * activity cast to HomeView and is cleared on detach, so host calls are skipped while detached.
 */
package com.nordedor.girlycalcul.fragments;

import android.app.Activity;
import android.widget.TextView;

import com.nordedor.girlycalcul.activities.HomeView;
import com.nordedor.girlycalcul.app.AppEvents;
import com.nordedor.girlycalcul.cycle.CycleInfo;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;
import com.nordedor.girlycalcul.fragments.base.BaseFragment;
import com.nordedor.girlycalcul.views.CircleView;

import de.greenrobot.event.EventBus;
import hirondelle.date4j.DateTime;

import java.util.TimeZone;

/**
 * The home screen: the circle of the current cycle and its texts; view fields are bound by the
 * generated subclass.
 */
public class BaseCircleFragment extends BaseFragment {

    protected CircleView circleView;
    protected TextView periodText;
    protected TextView pupImage;
    protected TextView ovulationText;

    private HomeView host;

    /**
     * Asks the host to show a new HomeFragment, the calendar screen; it does nothing when
     * detached.
     */
    protected final void goto_Calendar() {
        if (host != null)
            host.showFragment(HomeFragment.newBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null) {
            host.showTitle(CycleInfo.appTitle);
            host.showTipButton();
            host.closeMenu();
        }
        // EventBus rejects a second registration of the same subscriber, and onResume can run
        // again after onPause without an onStop, so the check keeps that case from failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        showCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AppEvents.RefreshEvent refreshEvent) {
        showCycle();
    }

    /**
     * Fills the circle from the current cycle and the next one; without both (no saved data yet)
     * the circle stays empty.
     */
    private void showCycle() {
        TRealCycles current = CycleManager.getCurrentCycle();
        TRealCycles next = CycleManager.getNextCycle();
        if (current == null || next == null)
            return;

        // The circle works out the texts read below from these two start dates and the current
        // period length, so it must be set before any of them is read.
        circleView.setCycleData(toDateTime(current), toDateTime(next), current.getDayPeriod());
        periodText.setText(circleView.getCycleStartText() + " - " + circleView.getPeriodEndText());
        pupImage.setText(circleView.getCurrentDayText());
        ovulationText.setText(circleView.getOvulationText() + " - " + circleView.getFertileEndText());
    }

    private static DateTime toDateTime(TRealCycles cycle) {
        // Reads the stored Date's instant in the device's zone, so the circle's days follow the
        // local calendar.
        return DateTime.forInstant(cycle.getGorgeDate().getTime(), TimeZone.getDefault());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This throws ClassCastException if the activity is not a HomeView; the host is only set
        // between attach and detach.
        host = (HomeView) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }
}
