// Stand-in for the calendar library's month fragment: a title with previous/next buttons, a row of
// weekday names and the weeks of one month (Gregorian, or Hijri when the alternate flag is on),
// each day cell made by the grid adapter and styled by the caller's hook. (written for this project)
package com.roomorama.caldroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import hijri.calendar.HijriCalendar;
import hirondelle.date4j.DateTime;

public class CaldroidFragment extends Fragment {

    /** Hook called for every day cell after the adapter has made or rebound it. */
    public interface CellStyler {
        void styleCellView(CaldroidGridAdapter adapter, int position, View cellView);
    }

    private static final String BACKGROUNDS_KEY = "_backgroundForDateTimeMap";
    // Sunday first, matching DateTime.getWeekDay (1 = Sunday).
    private static final String[] WEEKDAYS = {"الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس",
            "الجمعة", "السبت"};

    private static int totalLayout = R.layout.calendar_view_total;
    private static int weekdayLayout = R.layout.weekday_layout;
    private int gridLayout = R.layout.date_grid_fragment_view;
    private final CaldroidGridAdapter adapter = new CaldroidGridAdapter();

    /** Whether the Hijri calendar is shown. */
    public boolean altCalendar;
    // The shown month (Hijri when altCalendar is on); year 0 means "this month", picked on the next draw.
    private int year;
    private int month;
    private TextView title;
    private ViewGroup grid;

    // Layouts: the whole calendar (holding the ids caldroid_title, caldroid_prev, caldroid_next,
    // caldroid_weekdays, caldroid_grid_holder), one weekday name (a TextView), the dates grid (a
    // vertical ViewGroup given one row per week) and one day cell.
    public static void setCalendarLayout(int layoutId) {
        totalLayout = layoutId;
    }

    public static void setWeekdayLayout(int layoutId) {
        weekdayLayout = layoutId;
    }

    public void setGridLayout(int layoutId) {
        gridLayout = layoutId;
    }

    public void setCellLayout(int layoutId) {
        adapter.cellLayout = layoutId;
    }

    public void setCellStyler(CellStyler styler) {
        adapter.styler = styler;
    }

    public void setCaldroidListener(CaldroidListener listener) {
        adapter.listener = listener;
    }

    /** Switches between the Gregorian and the Hijri grid; the current month is shown again. */
    public void setAltCalendar(boolean alt) {
        if (alt != altCalendar)
            year = 0;
        altCalendar = alt;
        refreshView(true);
    }

    /** Background drawable ids for dates (keys are taken as days in the default time zone); null
     *  clears them. */
    public void setBackgroundResourceForDates(HashMap<Date, Integer> backgrounds) {
        if (backgrounds == null) {
            adapter.extraData.remove(BACKGROUNDS_KEY);
            return;
        }
        HashMap<DateTime, Integer> map = new HashMap<DateTime, Integer>();
        Calendar cal = Calendar.getInstance();
        for (Map.Entry<Date, Integer> entry : backgrounds.entrySet()) {
            cal.setTime(entry.getKey());
            DateTime day = toShown(DateTime.forDateOnly(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
            if (day != null)
                map.put(day, entry.getValue());
        }
        adapter.extraData.put(BACKGROUNDS_KEY, map);
    }

    /** Redraws the grid; does nothing while the fragment has no view. */
    public void refreshView(boolean refresh) {
        if (getView() != null && grid != null)
            showMonth();
    }

    /** Shows the month holding the date (its Hijri month when the Hijri flag is on). */
    public void moveToDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        setMonth(LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)));
        refreshView(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(totalLayout, container, false);
        title = (TextView) view.findViewById(R.id.caldroid_title);
        // Only these buttons change the month here; the library also changes it by swiping.
        view.findViewById(R.id.caldroid_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        view.findViewById(R.id.caldroid_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        ViewGroup weekdays = (ViewGroup) view.findViewById(R.id.caldroid_weekdays);
        for (String name : WEEKDAYS) {
            TextView cell = (TextView) inflater.inflate(weekdayLayout, weekdays, false);
            cell.setText(name);
            weekdays.addView(cell);
        }
        ViewGroup holder = (ViewGroup) view.findViewById(R.id.caldroid_grid_holder);
        grid = (ViewGroup) inflater.inflate(gridLayout, holder, false);
        holder.addView(grid);
        showMonth();
        // The listener's onCaldroidViewCreated is never called here, while the library calls it
        // once the view exists.
        return view;
    }

    private void setMonth(LocalDate day) {
        if (altCalendar) {
            HijrahDate hijri = HijrahDate.from(day);
            year = hijri.get(ChronoField.YEAR);
            month = hijri.get(ChronoField.MONTH_OF_YEAR);
        } else {
            year = day.getYear();
            month = day.getMonthValue();
        }
    }

    private void step(int months) {
        month += months;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        // The listener is not told of the new month here, unlike the library, which calls its
        // onChangeMonth.
        showMonth();
    }

    /** The day as the grid holds it: the Gregorian date itself, or its Hijri date, or null for a
     *  Hijri day that DateTime cannot hold (30 Safar, or 29 Safar in some years). */
    private DateTime toShown(DateTime gregorian) {
        if (!altCalendar)
            return gregorian;
        HijrahDate hijri = HijrahDate.from(LocalDate.of(gregorian.getYear(), gregorian.getMonth(),
                gregorian.getDay()));
        try {
            return DateTime.forDateOnly(hijri.get(ChronoField.YEAR),
                    hijri.get(ChronoField.MONTH_OF_YEAR), hijri.get(ChronoField.DAY_OF_MONTH));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Rebuilds the title and the week rows of the shown month. */
    private void showMonth() {
        if (year == 0)
            setMonth(LocalDate.now());
        adapter.resources = getResources();
        adapter.alt = altCalendar;
        adapter.month = month;
        // HijriCalendar.of gives a Hijri day DateTime cannot hold as the last Safar day it can.
        DateTime today = DateTime.today(TimeZone.getDefault());
        adapter.today = altCalendar ? HijriCalendar.of(today.getYear(), today.getMonth(), today.getDay()) : today;

        DateTime first = altCalendar ? HijriCalendar.toGregorian(year, month, 1) : DateTime.forDateOnly(year, month, 1);
        int length = altCalendar ? HijriCalendar.lengthOfMonth(year, month) : first.getNumDaysInMonth();
        int lead = first.getWeekDay() - 1;
        DateTime start = first.minusDays(lead);
        // Only the weeks the month spans are shown here; the library shows six weeks by default.
        int cells = (lead + length + 6) / 7 * 7;

        adapter.dates.clear();
        grid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(grid.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            DateTime day = toShown(start.plusDays(i));
            if (day == null) {
                // Keep the week aligned with an empty slot.
                row.addView(new View(grid.getContext()), new LinearLayout.LayoutParams(0, 1, 1f));
                continue;
            }
            adapter.dates.add(day);
            row.addView(adapter.getView(adapter.dates.size() - 1, null, row));
        }
        adapter.notifyDataSetChanged();

        TemporalAccessor shown = altCalendar ? HijrahDate.of(year, month, 1) : LocalDate.of(year, month, 1);
        title.setText(DateTimeFormatter.ofPattern("MMMM yyyy", new Locale("ar")).format(shown));
    }
}
