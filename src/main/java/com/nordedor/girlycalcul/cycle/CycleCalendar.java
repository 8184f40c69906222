/*
 * Draws a Caldroid month grid that marks menstrual-cycle and ovulation spans on each day cell, and
 * lets the user move or resize a cycle with a long-click followed by a tap. One lazily built
 * fragment and a set of static selection fields are shared by every method here. Drawing runs from
 * cellStyler into styleCell, which walks CycleManager's cached cycles and, past the last one,
 * projects forward by the average gap. A long-click on a cycle circle goes through
 * handleDateLongClick to highlightRange or highlightEditRange, which build a list of days and
 * store it with setSelection. The next tap in onSelectDate updates or shifts cycles through
 * CycleManager if it lands on a highlighted day, and clearSelection then runs in every case.
 */
package com.nordedor.girlycalcul.cycle;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hirondelle.date4j.DateTime;
import hijri.calendar.HijriCalendar;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.db.TRealCycles;
import com.nordedor.girlycalcul.views.SquareTextView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public final class CycleCalendar {

    /**
     * Shared fragment, built on the first getCaldroid call and dropped by reset.
     */
    private static CaldroidFragment caldroid;
    /**
     * Days counted back from the following cycle's start to reach the first ovulation day;
     * styleCell and showCycleSummary both read it.
     */
    public static int lutealLength = 16;
    /**
     * Days from ovulation start to ovulation end, so the end is ovulationStart plus this value.
     */
    public static int periodLength = 4;
    /**
     * Days painted for the pending edit; onSelectDate acts only on a tap that lands on one of
     * them, and the list is null when no selection exists.
     */
    private static List<DateTime> highlightedDates;
    /**
     * Selection state below uses -1 for "none"; setSelection fills it and clearSelection resets
     * it.
     */
    private static boolean hasSelection = false;
    private static int selectedCycleId = -1;
    private static int selectedNextCycleId = -1;
    private static int selectionMode = -1;
    /**
     * MODE_START is set by highlightRange and makes the next tap shift cycles; MODE_END is set by
     * highlightEditRange and makes it resize a cycle.
     */
    private static int MODE_START = 1;
    private static int MODE_END=2;


    // Styling cells
    private static CaldroidFragment.CellStyler cellStyler = new CaldroidFragment.CellStyler() {

        // Runs for every grid cell: it resets the cell, lets styleCell mark cycle and ovulation
        // days, then applies today, selection backgrounds and out-of-month dimming in that order,
        // so each later step overrides the earlier ones.
        @Override
        public void styleCellView(CaldroidGridAdapter adapter, int position,
                                   View cellView) {
            // Cells from any other layout keep Caldroid's own drawing.
            if (!(cellView instanceof SquareTextView)) return;
            SquareTextView square= (SquareTextView) cellView;

            // Colour and background are reset first because grid cell views are reused for other
            // dates.
            square.setTextColor(Color.BLACK);
            square.setBackgroundResource(0);

            // Padding is saved because setBackgroundResource can replace it with the drawable's
            // padding; it is put back at the end.
            int paddingTop = cellView.getPaddingTop();
            int paddingLeft = cellView.getPaddingLeft();
            int paddingBottom = cellView.getPaddingBottom();
            int paddingRight = cellView.getPaddingRight();

            DateTime thisDate = adapter.getDates().get(position);
            String str_day = thisDate.getDay() + "";
            square.setText(str_day);

            // The grid date goes in as shown; in alt mode it is Hijri, and styleCell converts it
            // back to Gregorian.
            styleCell(square, thisDate.getYear(), thisDate.getMonth(), thisDate.getDay(), adapter.isAltCalendar());


            // This must follow styleCell, which clears the dashed flag, so that today and later
            // days keep their dashed style.
            if (thisDate.gteq(adapter.getToday())) {
                square.setDashed(true);
            } else {
                square.setDashed(false);
            }

            if (thisDate.equals(adapter.getToday())) {
                cellView.setBackgroundResource(R.drawable.red_border);
                square.setLineVisible(false);
            } else {
                cellView.setBackgroundResource(R.drawable.cell_bg);
            }

            // The map is filled through setBackgroundResourceForDates while a range is highlighted
            // and removed again by clearSelection.
            HashMap<Object, Integer> backgroundForDateTimeMap = (HashMap<Object, Integer>) adapter.getExtraData().get("_backgroundForDateTimeMap");

            if(backgroundForDateTimeMap!=null){
                Integer background = backgroundForDateTimeMap.get(thisDate);
                if(background!=null){
                    cellView.setBackgroundResource(background);
                    square.setLineVisible(false);
                    // On a highlighted day the cycle circle is hidden, except on today's cell.
                    if(!thisDate.equals(adapter.getToday())){
                        square.setCircleVisible(false);
                    }
                }
            }

            // DISABLE CELL
            if (thisDate.getMonth() !=adapter.getMonth()) {
                // Days from neighbouring months are greyed and lose every mark, whatever the
                // earlier steps set.
                square.setTextColor(adapter.getResources()
                        .getColor(R.color.caldroid_darker_gray));

                square.setBackgroundColor(Color.TRANSPARENT);

                square.setLineVisible(false);
                square.setCircleVisible(false);
                square.setDashed(false);
            }
            cellView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            cellView.invalidate();
        }
    };


    /**
     * Makes the next getCaldroid build a new fragment, which then rereads preferences such as the
     * Hijri flag.
     */
    public static void reset(){
        caldroid = null;
    }
    /**
     * Builds and configures the fragment only once; later calls return the same instance until
     * reset is called.
     */
    public static CaldroidFragment getCaldroid() {
        if (caldroid == null) {

            caldroid = new CaldroidFragment();

            // These two layout setters are static, so they apply to every CaldroidFragment.
            CaldroidFragment.setCalendarLayout(R.layout.calendar_view_total);
            CaldroidFragment.setWeekdayLayout(R.layout.weekday_layout);
            caldroid.setGridLayout(R.layout.date_grid_fragment_view);
            caldroid.setCellLayout(R.layout.square_date_cellview);

            caldroid.setCellStyler(cellStyler);
            // The alt-calendar flag is read only here, when the fragment is built.
            caldroid.setAltCalendar(CycleApplication.prefs.isHijri().get());

            caldroid.setCaldroidListener(new CaldroidListener() {
                // Second step of an edit: a tap on a highlighted day applies the change chosen by
                // selectionMode.
                @Override
                public void onSelectDate(DateTime clickedDate, View view) {
                    DateTime date = clickedDate;
                    // In alt mode the grid date is Hijri, so it is converted to Gregorian to match
                    // highlightedDates, which are built from Gregorian dates.
                    if (caldroid.altCalendar)
                        date = HijriCalendar.toGregorian(clickedDate.getYear(), clickedDate.getMonth(), clickedDate.getDay());

                    if(hasSelection) {
                        if (highlightedDates != null && !highlightedDates.isEmpty()) {
                            boolean b = false;
                            for (DateTime altDate : highlightedDates) {
                                // Compared by year, month and day, so highlighted dates that carry
                                // a time of day still match.
                                if (altDate.getYear().equals(date.getYear()) && altDate.getMonth().equals(date.getMonth()) && altDate.getDay().equals(date.getDay())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b) {
                                if (selectionMode == MODE_END) {
                                    // Resize: highlightEditRange begins at the cycle start plus
                                    // one, so the day before the first highlighted day is the
                                    // cycle start; the duration is the day count from it to the
                                    // tap, e.g. start on the 1st and a tap on the 6th gives 5.
                                    DateTime start = highlightedDates.get(0).minusDays(1);
                                    int initialDuration = Math.abs(date.numDaysFrom(start));
                                    //Adjust cycle duration
                                    CycleManager.updateCycle(selectedCycleId, start, initialDuration);
                                } else if (selectionMode == MODE_START) {
                                    // Shift: the tapped day becomes the new start of
                                    // selectedCycleId, and the following cycle's id goes along
                                    // with it.
                                    CycleManager.shiftCycles(date, selectedCycleId, selectedNextCycleId);
                                }
                            }
                        }
                    }
                    // Any tap ends the selection, whether a change was applied or not.
                    clearSelection();
                }

                @Override
                public void onLongClickDate(DateTime clickedDate, View view) {
                    // The cast relies on the cell layout producing SquareTextView cells.
                    SquareTextView textView=(SquareTextView)view;
                    handleDateLongClick(clickedDate, textView);
                }

            });
        }


        return caldroid;
    }

    /**
     * Fills three labels for the next cycle: days left until it starts, its period range and its
     * fertility range; nothing is written when CycleManager has no next cycle.
     */
    public static void showCycleSummary(TextView daysText, TextView nextCyclePeriod, TextView fertilityPeriod){

        TRealCycles nextCycle = CycleManager.getNextCycle();


        if(nextCycle!=null){
            Calendar calForNextCycle = Calendar.getInstance();
            // Only year, month and day are read from the Calendar; it is cleared before setTime.
            calForNextCycle.clear();
            calForNextCycle.setTime(nextCycle.getGorgeDate());
            int year = calForNextCycle.get(Calendar.YEAR);
            // Calendar months count from 0, DateTime months from 1.
            int month = calForNextCycle.get(Calendar.MONTH)+1;
            int day = calForNextCycle.get(Calendar.DAY_OF_MONTH);

            DateTime currentDate = DateTime.now(TimeZone.getDefault());
            DateTime nextDate  = DateTime.forDateOnly(year,month,day);
            // Rolls the stored start forward by the average gap until it lies in the future, e.g.
            // a start on the 3rd of March with a gap of 28 and today being 10 April gives 31 March
            // and then 28 April.
            while(!nextDate.isInTheFuture(TimeZone.getDefault())){
                nextDate = nextDate.plusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get());
            }

            // currentDate carries a time of day, but numDaysFrom counts whole days.
            int daysNum = currentDate.numDaysFrom(nextDate);
            daysText.setText(daysNum+"");
            nextCyclePeriod.setText(formatRange(nextDate, nextDate.plusDays(nextCycle.getDayPeriod())));

            // Fertility start is nextDate plus the average gap minus lutealLength; with 28 and 16
            // that is nextDate plus 12, and the range ends periodLength days later.
            DateTime fertilityStartDate = nextDate.plusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get()).minusDays(CycleCalendar.lutealLength);
            fertilityPeriod.setText(formatRange(fertilityStartDate, fertilityStartDate.plusDays(CycleCalendar.periodLength)));
        }

    }


    public static DateTime toAltCalendar(DateTime date){
        return HijriCalendar.of(date.getYear(),date.getMonth(),date.getDay());
    }

    public static Calendar calendar = Calendar.getInstance();
    /**
     * Sets the marks of one cell. It clears them, converts a Hijri date to Gregorian, then walks
     * the cached cycles in list order and returns at the first span that contains the day. If the
     * loop ends without a match, the last cycle and the average gap project spans forward.
     */
    public static void styleCell(SquareTextView cellView, int year, int month, int day, boolean alt){
        cellView.setLineVisible(false);
        cellView.setCircleVisible(false);
        cellView.setDashed(false);
        // A marker id of -1 means the cell is not a cycle start or end; a marker index of -1 means
        // there is no following cycle. handleDateLongClick reads both.
        cellView.setMarkerId(-1);
        cellView.setMarkerIndex(-1);
        cellView.markerColor = -1;

        DateTime cellDate = null;
        // In alt mode the year, month and day given are Hijri.
        if (!alt)
            cellDate = DateTime.forDateOnly(year,month,day);
        else
            cellDate = HijriCalendar.toGregorian(year,month,day);

        if (CycleManager.getCachedCycles() != null && !CycleManager.getCachedCycles().isEmpty()) {
            TRealCycles cycle = null;
            int cycleNum = 0;
            int cyclesSize = CycleManager.getCachedCycles().size();
            DateTime startCycleDate = null;

            int i=0;

            if(cellDate.getYear().intValue() == 2014 && cellDate.getMonth().intValue()==12){
                cellDate.getDay().intValue();
            }

            for (Iterator<TRealCycles> iterator = CycleManager.getCachedCycles().iterator(); iterator.hasNext(); ) {
                cycle = iterator.next();
                cycleNum = cycle.getId();
                startCycleDate = DateTime.forInstant(cycle.getGorgeDate().getTime(), TimeZone.getDefault());

                DateTime nextCycleDate;
                i++;

                // For the last cached cycle, the next start is estimated as its start plus the
                // average gap.
                if (i >= cyclesSize) {
                    nextCycleDate = startCycleDate.plusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get());
                    cellView.setMarkerIndex(-1);

                } else {
                    TRealCycles nextCycle = CycleManager.getCachedCycles().get(i);
                    // The marker index holds the id of the cycle that follows this one.
                    cellView.setMarkerIndex(nextCycle.getId());
                    if (nextCycle != null) {
                        nextCycleDate = DateTime.forInstant(nextCycle.getGorgeDate().getTime(), TimeZone.getDefault());


                    } else
                        nextCycleDate = null;
                }

                // The cell lies before this cycle: leave it unmarked
                if (startCycleDate.numDaysFrom(cellDate) < 0)
                    return;

                // The period runs from start to start plus dayPeriod: circles on both end days and
                // a line between them, e.g. a start on the 1st with 5 days puts circles on the 1st
                // and 6th and a line on the 2nd to the 5th.
                DateTime endCycleDate = startCycleDate.plusDays(cycle.getDayPeriod());
                // Ovulation is placed from the next start minus lutealLength through periodLength
                // days later, e.g. a next start on the 29th with 16 and 4 gives the 13th to the
                // 17th.
                DateTime ovulationStart = nextCycleDate.minusDays(lutealLength);
                DateTime ovulationEnd = ovulationStart.plusDays(periodLength);


                // Days from the start through start plus cycleLength minus one get this cycle's id
                // as their colour; there is no return here, so the span checks below still run.
                if(cellDate.gt(startCycleDate.minusDays(1)) && cellDate.lt(startCycleDate.plusDays(cycle.getCycleLength()))){
                    cellView.markerColor = cycle.getId();
                }

                if (cellDate.getYear().equals(startCycleDate.getYear()) && cellDate.getMonth().equals(startCycleDate.getMonth()) && cellDate.getDay().equals(startCycleDate.getDay())) {
                    cellView.setCircleVisible(true);
                    cellView.setPosition(SquareTextView.POSITION_END);
                    cellView.setType(SquareTextView.TYPE_CYCLE);
                    cellView.setMarkerId(cycle.getId());
                    return;
                }
                if (cellDate.getYear().equals(endCycleDate.getYear()) && cellDate.getMonth().equals(endCycleDate.getMonth()) && cellDate.getDay().equals(endCycleDate.getDay())) {
                    cellView.setCircleVisible(true);
                    cellView.setPosition(SquareTextView.POSITION_START);
                    cellView.setType(SquareTextView.TYPE_CYCLE);
                    cellView.setMarkerId(cycle.getId());
                    return;
                }
                if (cellDate.gt(startCycleDate) && cellDate.lt(endCycleDate)) {
                    cellView.setLineVisible(true);
                    cellView.setPaintColor(cellView.getResources().getColor(R.color.cycle_color));
                    return;
                }

                if (cellDate.getYear().equals(ovulationStart.getYear()) && cellDate.getMonth().equals(ovulationStart.getMonth()) && cellDate.getDay().equals(ovulationStart.getDay())) {
                    cellView.setCircleVisible(true);
                    cellView.setPosition(SquareTextView.POSITION_END);
                    cellView.setType(SquareTextView.TYPE_OVULATION);
                    return;
                }
                if (cellDate.getYear().equals(ovulationEnd.getYear()) && cellDate.getMonth().equals(ovulationEnd.getMonth()) && cellDate.getDay().equals(ovulationEnd.getDay())) {
                    cellView.setCircleVisible(true);
                    cellView.setPosition(SquareTextView.POSITION_START);
                    cellView.setType(SquareTextView.TYPE_OVULATION);
                    return;
                }
                // The end day already returned above, so this draws the line only on the days
                // strictly between the two ovulation circles.
                if (cellDate.gt(ovulationStart) && cellDate.lteq(ovulationEnd)) {
                    cellView.setLineVisible(true);
                    cellView.setPaintColor(cellView.getResources().getColor(R.color.egg_color));
                    return;
                }
            }

            // After the loop, cycle and startCycleDate hold the last cached cycle, and the cell
            // lies on or after its start.
            int daysSinceMarker = startCycleDate.numDaysFrom(cellDate);

            int cycleLength = CycleApplication.prefs.getAvgDaysBetweenCycle().get();
            int dayLength = cycle.getDayPeriod();
            // The day's position inside a projected cycle, e.g. with an average of 28 and a period
            // of 5, a day 30 days on gives 2, which draws a period line.
            int mod = daysSinceMarker % cycleLength;
            // The fallback colour counts projected cycles, shifted by one when the last cycle's id
            // is odd.
            if(cellView.markerColor == -1)
                cellView.markerColor = cycleNum%2==0 ? (daysSinceMarker / cycleLength): (daysSinceMarker / cycleLength + 1);

            if(mod == 0){
                cellView.setCircleVisible(true);
                cellView.setPosition(SquareTextView.POSITION_END);
                cellView.setType(SquareTextView.TYPE_CYCLE);
            } else if(mod == dayLength){
                cellView.setCircleVisible(true);
                cellView.setPosition(SquareTextView.POSITION_START);
                cellView.setType(SquareTextView.TYPE_CYCLE);
            } else if(mod > 0 && mod <= dayLength){
                cellView.setLineVisible(true);
                cellView.setPaintColor(cellView.getResources().getColor(R.color.cycle_color));
            } else {
                // Adding 16 makes offset 0 fall 16 days before a projected start, and offset 4 is
                // the ovulation end; with a gap of 28, day 12 gives 0 (start circle), day 16 gives
                // 4 (end circle) and days 13 to 15 get a line.
                int offsetAfterMidCycle = (Math.abs(daysSinceMarker)+16) % cycleLength;
                if(Math.abs(offsetAfterMidCycle) == 0){
                    cellView.setCircleVisible(true);
                    if(daysSinceMarker < 0)
                        cellView.setPosition(SquareTextView.POSITION_START);
                    else
                        cellView.setPosition(SquareTextView.POSITION_END);
                    cellView.setType(SquareTextView.TYPE_OVULATION);
                } else if(Math.abs(offsetAfterMidCycle) == 4){
                    cellView.setCircleVisible(true);
                    if(daysSinceMarker > 0)
                        cellView.setPosition(SquareTextView.POSITION_START);
                    else
                        cellView.setPosition(SquareTextView.POSITION_END);
                    cellView.setType(SquareTextView.TYPE_OVULATION);
                } else if(Math.abs(offsetAfterMidCycle)>0 && Math.abs(offsetAfterMidCycle) < 4){
                    cellView.setLineVisible(true);
                    cellView.setPaintColor(cellView.getResources().getColor(R.color.egg_color));
                }
            }

        }
    }

    /**
     * Converts both dates to Hijri when that preference is set, zero-pads month and day, and
     * returns the end date first, then two spaces, then the start date, each as year-month-day;
     * e.g. the 2nd to the 7th of March gives Y-03-07, two spaces, Y-03-02.
     */
    private static String formatRange(DateTime startDate, DateTime endDate){
        int sDay = 0;
        int eDay = 0;
        int sMonth = 0;
        int eMonth = 0;
        int sYear = 0;
        int eYear = 0;

        if (CycleApplication.prefs.isHijri().get()){
            DateTime alStart = HijriCalendar.of(startDate.getYear(),startDate.getMonth(),startDate.getDay());
            DateTime alEnd = HijriCalendar.of(endDate.getYear(),endDate.getMonth(),endDate.getDay());
            sMonth = alStart.getMonth();
            eMonth = alEnd.getMonth();
            sYear = alStart.getYear();
            eYear = alEnd.getYear();
            sDay = alStart.getDay();
            eDay = alEnd.getDay();
        }
        else{
            sMonth = startDate.getMonth();
            eMonth = endDate.getMonth();
            sYear = startDate.getYear();
            eYear = endDate.getYear();
            sDay = startDate.getDay();
            eDay = endDate.getDay();

        }
        String sDayStr = sDay>9 ? sDay+"" : "0"+sDay;
        String eDayStr = eDay>9 ? eDay+"" : "0"+eDay;
        String sMonthStr = sMonth > 9 ? sMonth+"" : "0"+sMonth;
        String eMonthStr = eMonth > 9 ? eMonth+"" : "0"+eMonth;

        return eYear + "-" + eMonthStr+"-"+eDayStr + "  " + sYear + "-" + sMonthStr + "-" + sDayStr;
    }

    /**
     * First step of an edit. A start circle (cycle type, POSITION_END) leads to highlightRange,
     * which moves a cycle; an end circle (POSITION_START) leads to highlightEditRange, which
     * resizes one. Each is refused with a toast when the day lies too far after today.
     */
    public static void handleDateLongClick(DateTime clickedDate, SquareTextView cellView){
        // These ids were stored on the cell by styleCell when it drew the circle.
        int startCycleId = cellView.getMarkerId();
        int nextCycleId = cellView.getMarkerIndex();
        DateTime date = clickedDate;
        if (CycleApplication.prefs.isHijri().get())
            date = HijriCalendar.toGregorian(clickedDate.getYear(), clickedDate.getMonth(), clickedDate.getDay());


        if(cellView.isCircleVisible() && cellView.getType() == SquareTextView.TYPE_CYCLE &&
            cellView.getPosition() == SquareTextView.POSITION_END){

            // Positive for future days; the limit is the latest cycle's length, or the average gap
            // when there are no cycles.
            int distanceFromToday = DateTime.now(TimeZone.getDefault()).numDaysFrom(date);
            TRealCycles lastCycle = CycleManager.getLatestCycle();
            int limit = CycleApplication.prefs.getAvgDaysBetweenCycle().get();
            if(lastCycle != null)
                limit = lastCycle.getCycleLength();

            if(distanceFromToday > limit){
                // One of three fixed messages is picked at random.
                List<String> list = new ArrayList<String>()
                {{add("\u062e\u0627\u0631\u062c \u0646\u0637\u0627\u0642 \u0627\u0644\u0639\u062f\u064a\u0644"); add("\u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0645\u0633\u0645\u0648\u062d \u0644\u0627\u062e\u0631 \u062f\u0648\u0631\u0629 \u0641\u0642\u0637"); add(" \u0644\u0627\u064a\u0645\u0643\u0646 \u062a\u0639\u062f\u064a\u0644 \u0647\u0630\u0647 \u0627\u0644\u062f\u0648\u0631\u0629");}};

                Toast.makeText(cellView.getContext(),""+list.get(new Random().nextInt(list.size())),Toast.LENGTH_LONG).show();
            }else {

                highlightRange(date,cellView.getMarkerId(),nextCycleId);
            }
        }

        if(cellView.isCircleVisible() && cellView.getType() == SquareTextView.TYPE_CYCLE &&
                cellView.getPosition() == SquareTextView.POSITION_START){
            int distanceFromToday = DateTime.now(TimeZone.getDefault()).numDaysFrom(date);
            TRealCycles lastCycle = CycleManager.getLatestCycle();
            int limit = CycleApplication.prefs.getAvgDaysBetweenCycle().get();
            int daysLimit = CycleApplication.prefs.getMenstrualDays().get();
            if(lastCycle != null){
                limit = lastCycle.getCycleLength();
                daysLimit = lastCycle.getDayPeriod();
            }

            // An end circle is allowed further ahead, by the period length plus one day.
            if(distanceFromToday > daysLimit + limit+1 ){
                List<String> list = new ArrayList<String>()
                    {{add("\u062e\u0627\u0631\u062c \u0646\u0637\u0627\u0642 \u0627\u0644\u0639\u062f\u064a\u0644"); add("\u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0645\u0633\u0645\u0648\u062d \u0644\u0627\u062e\u0631 \u062f\u0648\u0631\u0629 \u0641\u0642\u0637"); add(" \u0644\u0627\u064a\u0645\u0643\u0646 \u062a\u0639\u062f\u064a\u0644 \u0647\u0630\u0647 \u0627\u0644\u062f\u0648\u0631\u0629");}};

                Toast.makeText(cellView.getContext(),""+list.get(new Random().nextInt(list.size())),Toast.LENGTH_LONG).show();

            } else{
                highlightEditRange(date, startCycleId, nextCycleId);

            }
        }

    }

    /**
     * Highlights the days from the cycle start plus one up to endDate minus one, where endDate is
     * the next start minus 16, or the start plus the average gap minus 16; e.g. a start on the 1st
     * with a gap of 28 gives an endDate on the 13th and highlights the 2nd to the 12th. The
     * pressed day is drawn yellow.
     */
    private static void highlightEditRange(DateTime date, int startCycleId, int nextCycleId) {
        clearSelection();
        //Compute lutha and highlight all days
        List<DateTime> dates = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        TRealCycles startCycle= CycleManager.getCycleById(startCycleId);
        TRealCycles nextCycle = null;

        if(nextCycleId >= 0){
            nextCycle = CycleManager.getCycleById(nextCycleId);
        }

        DateTime startDate = null;
        if(startCycle != null){
            cal.setTime(startCycle.getGorgeDate());
            // Built with forDateOnly so the start carries no time of day.
            startDate = DateTime.forDateOnly(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
        }else{
            // When the cycle id is unknown, the start is placed the preferred number of menstrual
            // days before the pressed date.
            startDate = date.minusDays(CycleApplication.prefs.getMenstrualDays().get());
        }

        DateTime endDate;
        if(nextCycle!=null)
            endDate = DateTime.forInstant(nextCycle.getGorgeDate().getTime(), TimeZone.getDefault()).minusDays(16);
        else{
            endDate = startDate.plusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get()).minusDays(16);
        }


        // When the span is one day or less, the list stays empty and no selection is set.
        int increment =  Math.abs(endDate.numDaysFrom(startDate));
        for(int i=1; i< increment; i++){
            dates.add(startDate.plusDays(i));
        }

        highlightedDates = dates;

        HashMap<Date, Integer> bgColorMap = new HashMap<Date, Integer>();
        if (highlightedDates != null && !highlightedDates.isEmpty()) {
            for (DateTime date_ : highlightedDates) {
                if (date_.getYear().equals(date.getYear()) && date_.getMonth().equals(date.getMonth()) && date_.getDay().equals(date.getDay()))
                    bgColorMap.put(new Date(date_.getMilliseconds(TimeZone.getDefault())), R.drawable.rectangle_yell);
                else
                    bgColorMap.put(new Date(date_.getMilliseconds(TimeZone.getDefault())), R.drawable.rectangle);
                date_.format("YYYY-MM-DD", Locale.ENGLISH);
            }

            // The raw HashMap cast fits the Caldroid setter; the grid redraws in setSelection.
            getCaldroid().setBackgroundResourceForDates((HashMap) bgColorMap);// update background for dates
            setSelection(startCycleId, highlightedDates, nextCycleId, MODE_END);
        }
    }

    /**
     * Highlights days on both sides of the pressed start date and then selects them in MODE_START.
     * When no cycle matches startCycleId, the list stays empty and nothing is selected.
     */
    private static void highlightRange(DateTime date, int startCycleId, int nextCycleId){
        clearSelection();
        //Compute lutha and highlight all days
        List<DateTime> dates = new ArrayList<>();

        TRealCycles startCycle = startCycleId>=0 ? CycleManager.getCycleById(startCycleId) : null;

        TRealCycles nextCycle = nextCycleId >= 0? CycleManager.getCycleById(nextCycleId) : null;

        DateTime newDate = date.minusDays(16);


        if(startCycle != null) {
            // Looks for the cycle that covers the date one cycle length earlier, which is the
            // cycle before this one; its period end bounds the backward run.
            TRealCycles cycle = CycleManager.getCycleByDate(new Date(date.minusDays(startCycle.getCycleLength()).getMilliseconds(TimeZone.getDefault())));
            DateTime endDate = null;
            if(cycle != null)
                endDate= DateTime.forInstant(cycle.getGorgeDate().getTime(), TimeZone.getDefault()).plusDays(cycle.getDayPeriod());
            else
                endDate= DateTime.forInstant(startCycle.getGorgeDate().getTime(), TimeZone.getDefault()).minusDays(startCycle.getCycleLength()).
                        plusDays(CycleApplication.prefs.getMenstrualDays().get());

            // Backward run, e.g. date on the 1st of June with a previous period ending on the 9th
            // of May: newDate is the 16th of May, the difference is 7, and the 31st of May back to
            // the 26th are added.
            int lutealDifference = Math.abs(endDate.numDaysFrom(newDate));
            for(int i=1; i< lutealDifference; i++){
                dates.add(date.minusDays(i));
            }

            DateTime endLufa = null;

            if(nextCycle != null)
                endLufa = DateTime.forInstant(nextCycle.getGorgeDate().getTime(), TimeZone.getDefault()).minusDays(16);
            else
                endLufa = date.plusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get()).minusDays(16);

            // Forward run, counted from date plus dayPeriod to endLufa; e.g. endLufa on the 13th
            // of June and a period ending on the 6th give 7, so the 2nd to the 7th of June are
            // added.
            int lutafaDiff = Math.abs(endLufa.numDaysFrom(date.plusDays(startCycle.getDayPeriod())));


            for(int i=1; i< lutafaDiff; i++){
                dates.add(date.plusDays(i));
            }

        }

        highlightedDates = dates;

        HashMap<Date, Integer> bgColorMap = new HashMap<Date, Integer>();
        if (highlightedDates != null && !highlightedDates.isEmpty()) {
            for (DateTime date_ : highlightedDates) {
                if (date_.equals(date))
                    bgColorMap.put(new Date(date_.getMilliseconds(TimeZone.getDefault())), R.drawable.rectangle_yell);
                else
                    bgColorMap.put(new Date(date_.getMilliseconds(TimeZone.getDefault())), R.drawable.rectangle);
                date_.format("YYYY-MM-DD", Locale.ENGLISH);
            }

            getCaldroid().setBackgroundResourceForDates((HashMap) bgColorMap);// update background for dates
            setSelection(startCycleId, highlightedDates, nextCycleId, MODE_START);
        }

    }

    /**
     * Resets every selection field, removes the background map and redraws; getCaldroid builds the
     * fragment first if none exists.
     */
    private static void clearSelection(){
        hasSelection = false;
        selectedCycleId = -1;
        selectedNextCycleId = -1;
        selectionMode = -1;
        highlightedDates = null;
        getCaldroid().setBackgroundResourceForDates((HashMap<Date, Integer>) null);
        getCaldroid().refreshView(true);
    }

    /**
     * Stores the selection for onSelectDate and redraws, so cellStyler paints the backgrounds set
     * just before.
     */
    private static void setSelection(int startCycleId, List<DateTime> newSelection, int nextCycle, int selectionmode){
        hasSelection = true;
        selectedCycleId = startCycleId;
        selectedNextCycleId = nextCycle;
        selectionMode = selectionmode;
        highlightedDates = newSelection;
        getCaldroid().refreshView(true);
    }


}
