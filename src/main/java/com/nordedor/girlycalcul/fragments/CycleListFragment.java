/*
 * Shows the stored cycles as rows with cycle length, start date and end date. The cycle list is
 * loaded in onCreate and wrapped in an adapter; a subclass assigns cycleList and calls bindAdapter
 * after its view exists. While attached, the activity is kept as a HomeView host, and each resume
 * closes the menu, sets the title and shows the back button. Each row reads the Hijri-or-Gregorian
 * setting at the moment it is drawn.
 */
package com.nordedor.girlycalcul.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.activities.HomeView;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;
import com.nordedor.girlycalcul.fragments.base.BaseFragment;

import hijri.calendar.HijriCalendar;
import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import android.widget.ListView;
import android.widget.TextView;

public class CycleListFragment extends BaseFragment {


    protected ListView cycleList;
    protected CycleListAdapter cycleAdapter;

    /**
     * Set in onAttach and cleared in onDetach; onResume skips the host calls when it is null.
     */
    private HomeView host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cycleAdapter = new CycleListAdapter(CycleManager.loadCycles(false));
    }


    /**
     * Precondition: a subclass has assigned cycleList; otherwise this throws NullPointerException.
     */
    public final void bindAdapter(){
        this.cycleList.setAdapter(cycleAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null){
            host.closeMenu();
            host.showTitle("تواريخ الدورة");
            host.showBackButton();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement HomeView.
        host = (HomeView) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }



    final class CycleListAdapter extends BaseAdapter {

        private List<TRealCycles> cycles;


        public CycleListAdapter(List<TRealCycles> list) {
            this.cycles = list;
        }

        @Override
        public final int getCount() {
            return this.cycles.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.cycles.get(position);
        }

        @Override
        public final long getItemId(int i) {
            return 0;
        }


        @Override
        public final View getView(int position, View view, ViewGroup container) {
            if (view == null) {
                // A newly inflated row caches its three text views in tags, so recycled rows skip
                // the findViewById lookups.
                view = getActivity().getLayoutInflater().inflate(R.layout.view_cycle_list_row, container, false);
                view.setTag(R.id.tag1, view.findViewById(R.id.cycle_days));
                view.setTag(R.id.tag2, view.findViewById(R.id.cycle_start));
                view.setTag(R.id.tag3, view.findViewById(R.id.cycle_end));

            }

            TextView daysT = (TextView) view.getTag(R.id.tag1);
            TextView startT = (TextView) view.getTag(R.id.tag2);
            TextView endT = (TextView) view.getTag(R.id.tag3);

            String dateStart = "";
            String dateEnd = "";

            daysT.setText("" + cycles.get(position).getCycleLength());

            // get raw data
            Calendar greg = Calendar.getInstance();
            greg.clear();
            // The stored Date is split back into year, month and day in the default time zone. The
            // month is shifted from Calendar's 0-based index to 1 to 12.
            greg.setTime(cycles.get(position).getGorgeDate());
            int gYear = greg.get(Calendar.YEAR);
            int gMonth = greg.get(Calendar.MONTH) + 1; // Calendar months are zero-based
            int gDay = greg.get(Calendar.DAY_OF_MONTH);
            DateTime start = DateTime.forDateOnly(gYear, gMonth, gDay);
            DateTime end = DateTime.forDateOnly(gYear, gMonth, gDay);

            // The end date is the start plus dayPeriod days. With dayPeriod 7, a start on day 3 of
            // a month gives day 10, and plusDays rolls into the next month or year when needed.
            end = end.plusDays(cycles.get(position).getDayPeriod());

            // show hijri or gregorian dates depending on the settings
            if(CycleApplication.prefs.isHijri().get()){
                // In Hijri mode the start comes from the stored text. The end is built from the
                // Gregorian end date's fields passed to HijriCalendar.of, the same way setDate
                // builds the stored text.
                dateStart  = cycles.get(position).getHijriDate();

                dateEnd =  HijriCalendar.of(end.getYear(),end.getMonth(),end.getDay()).format( "YYYY-MM-DD", Locale.ENGLISH );

            }else{
                dateStart = start.format("YYYY-MM-DD", Locale.ENGLISH);
                dateEnd = end.format("YYYY-MM-DD", Locale.ENGLISH);
            }

            startT.setText(dateStart);
            endT.setText(dateEnd);

            return view;
        }

    }

}
