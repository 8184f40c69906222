// Stand-in for the calendar library's grid adapter: holds the shown month's cell dates and makes
// one day cell per date. (written for this project)
package com.roomorama.caldroid;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import hirondelle.date4j.DateTime;

public class CaldroidGridAdapter extends BaseAdapter {

    final ArrayList<DateTime> dates = new ArrayList<DateTime>();
    final HashMap<String, Object> extraData = new HashMap<String, Object>();
    DateTime today;
    int month;
    boolean alt;
    Resources resources;
    int cellLayout = R.layout.square_date_cellview;
    CaldroidFragment.CellStyler styler;
    CaldroidListener listener;

    /** The cells' dates, date-only (Hijri y/m/d when the Hijri flag is on). */
    public ArrayList<DateTime> getDates() {
        return dates;
    }

    /** Extra data for the cell styler, e.g. "_backgroundForDateTimeMap". */
    public HashMap<String, Object> getExtraData() {
        return extraData;
    }

    /** Today, date-only (Hijri when the flag is on). */
    public DateTime getToday() {
        return today;
    }

    /** The shown month number (Hijri month when the flag is on). */
    public int getMonth() {
        return month;
    }

    /** Whether the Hijri calendar is shown. */
    public boolean isAltCalendar() {
        return alt;
    }

    public Resources getResources() {
        return resources;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null)
            cell = LayoutInflater.from(parent.getContext()).inflate(cellLayout, parent, false);
        final DateTime date = dates.get(position);
        // Only the day number is set here; the library's adapter also marks today, other-month,
        // selected and disabled days itself.
        if (cell instanceof TextView)
            ((TextView) cell).setText(String.valueOf(date.getDay()));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSelectDate(date, v);
            }
        });
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onLongClickDate(date, v);
                return true;
            }
        });
        if (styler != null)
            styler.styleCellView(this, position, cell);
        return cell;
    }
}
