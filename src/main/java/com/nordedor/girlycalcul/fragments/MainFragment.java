/*
 * Drives the calendar screen: it inflates the layout, binds the summary text views and embeds the
 * calendar fragment from CycleCalendar as a child. It refreshes the summary texts whenever the
 * screen resumes or a refresh event arrives. EventBus registration spans onResume to onStop, so
 * events posted while stopped are not delivered here, and onResume refreshes directly to catch up.
 * The host activity, cast to HomeView, is held between onAttach and onDetach and is used to set
 * the title, close the menu and show an interstitial on stop.
 */
package com.nordedor.girlycalcul.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;
import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.activities.HomeView;
import com.nordedor.girlycalcul.app.AppEvents;
import com.nordedor.girlycalcul.cycle.CycleCalendar;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.fragments.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Calendar;

import android.widget.TextView;

public class MainFragment extends BaseFragment {

    /**
     * Created lazily on the first calculator tap and reused afterwards; a SyncEvent dismisses it.
     */
    protected SimpleAlertDialogSupportFragment alertDialog;

    private TextView calendarRosy;
    private TextView menstrualDaysInfo;
    private TextView ovulationDaysInfo;

    private TextView remainingDays;
    private TextView todaySummary;

    private HomeView host;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_main_view, container,false);

        menstrualDaysInfo = (TextView) view.findViewById(R.id.menstrual_days_info);
        ovulationDaysInfo = (TextView) view.findViewById(R.id.ovul_days_info);
        remainingDays = (TextView) view.findViewById(R.id.remaining_days);
        todaySummary = (TextView) view.findViewById(R.id.tody_summery);
        calendarRosy = (TextView) view.findViewById(R.id.calc_rosy);

        todaySummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new plain dialog on each tap, with the current status text from
                // CycleManager as its message.
                SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity());
                dialog.setTitle("ملخص الدورة لهذا اليوم");
                dialog.setMessage(CycleManager.getStatusText());
                dialog.setCancelable(true);
                dialog.show();
            }
        });


        calendarRosy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog fragment is built once per fragment instance, then reused on later
                // taps.
                if (alertDialog == null) {
                    alertDialog = new SimpleAlertDialogSupportFragment.Builder()
                            .setUseView(true)
                            .setTitle("الحاسبة")
                            .setCancelable(false)
                            .setRequestCode(101)
                            .create();
                    alertDialog.setCancelable(true);
                }

                // Skips show while the dialog is already visible, so repeated taps do not add it
                // twice.
                if (!alertDialog.isVisible()) {
                    alertDialog.show(getActivity().getSupportFragmentManager(), "first");
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each time the view is created, this replaces whatever is in the calender container with
        // the fragment returned by CycleCalendar.getCaldroid().
        getChildFragmentManager().beginTransaction().replace(R.id.calender,CycleCalendar.getCaldroid()).commit();

        remainingDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar to the current date.
                Calendar c = Calendar.getInstance();
                CycleCalendar.getCaldroid().moveToDate(c.getTime());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null){
            host.closeMenu();
            host.showTitle("التقويم");
            host.showBackButton();
        }
        // Guarded because onResume also follows an onPause with no onStop in between. The fragment
        // is then still registered, and EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)){ EventBus.getDefault().register(this);}
        updateSummary();
    }

    private void updateSummary(){
        CycleCalendar.showCycleSummary(remainingDays, menstrualDaysInfo, ovulationDaysInfo);
    }

    // Event Listener
    public void onEventMainThread (AppEvents.RefreshEvent refreshEvent){
        // The onEventMainThread name makes EventBus deliver RefreshEvent on the main thread, so
        // the text views can be updated directly.
        updateSummary();
    }


    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this)){EventBus.getDefault().unregister(this);}

        if (host != null){
            // Runs on every stop while attached, after unregistering from events.
            host.showInterstitial();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            host = null;
            // Clears the private child fragment manager field of the support Fragment through
            // reflection. A missing field or denied access is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (HomeView) activity;
    }


    // Sync Listener
    public void onEventMainThread (AppEvents.SyncEvent syncEvent ){
        // Dismisses only when the dialog was created; a SyncEvent before the first calculator tap
        // is ignored.
        if (alertDialog != null){
            alertDialog.dismiss();
        }
    }

}
