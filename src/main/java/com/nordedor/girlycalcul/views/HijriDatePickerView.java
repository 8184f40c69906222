/*
 * A LinearLayout of three NumberPickers (day, month, year) for picking a Hijri date, wrapped in an
 * AlertDialog. The dialog's positive button passes the picked fields to a DateSetListener as a
 * DateTime. Bounds arrive as millisecond instants through setMaxDate and setMinDate and are kept
 * as date-only DateTimes. configurePickers turns the bounds into picker ranges, and onValueChange
 * narrows the ranges again and snaps the pickers back when a change leaves them. The pickers must
 * be bound before configurePickers or show runs, and rebuild must follow the bound setters before
 * the ranges reflect them.
 */
package com.nordedor.girlycalcul.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import hirondelle.date4j.DateTime;
import hijri.calendar.HijriCalendar;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import newline.customnum.NumberPicker;

import android.widget.LinearLayout;

public class HijriDatePickerView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    protected NumberPicker day;

    protected NumberPicker month_name;

    protected NumberPicker year;

    private AlertDialog dialog;
    private DateTime initialDate;
    private DateSetListener dateListener;
    /**
     * In the range code, maxDate serves as the lower bound and minDate as the upper bound.
     */
    DateTime minDate, maxDate;
    /**
     * LinkedHashMap keeps insertion order, so keySet yields the names in month order 1 to 12,
     * matching picker values 1 to 12 in setValueNames.
     */
    private Map<String, Integer> monthNames =  new LinkedHashMap<String , Integer>(){
        {
            put("محرم", 1);
            put("صفر", 2);
            put("ربيع الأول", 3);
            put("ربيع الآخر", 4);
            put("جمادى الأولى", 5);
            put("جمادى الآخرة", 6);
            put("رجب", 7);
            put("شعبان", 8);
            put("رمضان", 9);
            put("شوال", 10);
            put("ذو القعدة", 11);
            put("ذو الحجة ", 12);
        }
    };

    private long maxMillis = -1;
    private long minMillis = -1;

    public HijriDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createDialog();
    }

    public HijriDatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        createDialog();
    }

    /**
     * createDialog does nothing once a dialog exists, so rebuild mainly reapplies the picker
     * ranges.
     */
    public final void rebuild() {

        createDialog();
        configurePickers();
    }

    private void createDialog() {

        // The dialog is built once, with this view as its content.
        if(dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("اختاري تاريخ اخر دورة");
            builder.setView(this);
            builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            builder.setPositiveButton("ضبط", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    if (dateListener != null) {
                        // The values are read straight from the pickers, so they are limited only
                        // by the current picker ranges.
                        dateListener.onDateSet(DateTime.forDateOnly(year.getValue(), month_name.getValue(), day.getValue()));
                    }
                }
            });

            dialog = builder.create();
        }
    }

    /**
     * prepare the 3 picker to display date values
     */
    protected final void configurePickers() {

        // The default ranges are years 1400 to 1500, months 1 to 12 and days 1 to 30, before any
        // bounds apply.
        year.setMaxValue(1500);
        year.setMinValue(1400);
        month_name.setMinValue(1);
        month_name.setMaxValue(12);
        day.setMinValue(1);
        day.setMaxValue(30);
        if (minDate != null)
            year.setMaxValue(minDate.getYear());

        if (maxDate != null)
            year.setMinValue(maxDate.getYear());

        // Months are narrowed only when both bounds fall in the same year, and days only when they
        // also share a month. For example, bounds of 1445-08-20 and 1445-08-29 give month 8 to 8
        // and day 20 to 29.
        if (minDate != null && maxDate != null) {
            if (maxDate.getYear().equals(minDate.getYear())) {
                month_name.setMinValue(maxDate.getMonth());
                month_name.setMaxValue(minDate.getMonth());

                if (maxDate.getMonth().equals(minDate.getMonth())) {
                    day.setMinValue(maxDate.getDay());
                    day.setMaxValue(minDate.getDay());
                }
            }
        }

        month_name.setValueNames(monthNames.keySet().toArray(new String[monthNames.keySet().size()]));
        day.setOnValueChangedListener(this);
        month_name.setOnValueChangedListener(this);
        year.setOnValueChangedListener(this);
        // Without an initial date, the pickers start on today converted by HijriCalendar.of.
        if (initialDate == null) {
            DateTime tmp = DateTime.now(TimeZone.getDefault());
            initialDate = HijriCalendar.of(tmp.getYear(), tmp.getMonth(), tmp.getDay());
        }
        setPickerValues(initialDate);
    }

    @Override
    public final void onValueChange(android.widget.NumberPicker numberPicker, int oldValue, int i) {

        // The changed picker's new value i replaces that field, since the other pickers' current
        // values are read alongside it.
        int y = year.getValue();
        int m = month_name.getValue();
        int d = day.getValue();
        if (numberPicker == day)
            d = i;

        else if (numberPicker == month_name)
            m = i;

        else if (numberPicker == year)
            y = i;
        // The day is clamped to the month length. For example, day 30 in a 29-day month becomes
        // 29.
        d = Math.min(d, HijriCalendar.lengthOfMonth(y, m));
        DateTime date = DateTime.forDateOnly(y, m, d);
        long millis = date.getMilliseconds(TimeZone.getDefault());

        // The full ranges are reset first, so narrowing left over from a previous bound year does
        // not persist after moving to another year.
        month_name.setMinValue(1);
        month_name.setMaxValue(12);
        day.setMinValue(1);
        day.setMaxValue(HijriCalendar.lengthOfMonth(date.getYear(), date.getMonth()));

        if (maxDate != null && date.getYear().equals(maxDate.getYear())) {
            month_name.setMinValue(maxDate.getMonth());

            if (maxDate.getMonth().equals(date.getMonth())) {
                day.setMinValue(maxDate.getDay());
            }
        }
        if (minDate != null && minDate.getYear().equals(date.getYear())) {
            month_name.setMaxValue(minDate.getMonth());

            if (minDate.getMonth().equals(date.getMonth())) {
                day.setMaxValue(minDate.getDay());
            }
        }


        // A date earlier than the lower bound, or later than the upper one, snaps all three
        // pickers to that bound.
        if (maxDate != null && maxDate.getMilliseconds(TimeZone.getDefault()) > millis) {
            year.setValue(maxDate.getYear());
            month_name.setValue(maxDate.getMonth());
            day.setValue(maxDate.getDay());
        }
        if (minDate != null && millis > minDate.getMilliseconds(TimeZone.getDefault())) {
            year.setValue(minDate.getYear());
            month_name.setValue(minDate.getMonth());
            day.setValue(minDate.getDay());
        }

        // Wrapping is turned on for all three pickers after each change.
        day.setWrapSelectorWheel(true);
        month_name.setWrapSelectorWheel(true);
        year.setWrapSelectorWheel(true);
    }

    /**
     * Only sets values; the picker ranges are not changed here.
     */
    private void setPickerValues(DateTime date) {

        day.setValue(date.getDay());
        year.setValue(date.getYear());
        month_name.setValue(date.getMonth());
    }

    public final void setDateListener(DateSetListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * A null date falls back to today converted through HijriCalendar.of.
     */
    public final void show(DateTime date) {

        if (date == null) {
            DateTime tmp = DateTime.today(TimeZone.getDefault());
            date = HijriCalendar.of(tmp.getYear(), tmp.getMonth(), tmp.getDay());
        }
        setPickerValues(date);
        // The isShowing check avoids a second show call on a dialog already on screen.
        if (!dialog.isShowing())
            dialog.show();
    }

    public interface DateSetListener {
        void onDateSet(DateTime date);
    }

    /**
     * The instant is read in the default time zone, and only its year, month and day are kept.
     * setMinDate below does the same.
     */
    public final void setMaxDate(long maxDate) {

        this.maxMillis = maxDate;
        DateTime maxHijri = DateTime.forInstant(maxDate, TimeZone.getDefault());
        this.maxDate = DateTime.forDateOnly(maxHijri.getYear(), maxHijri.getMonth(), maxHijri.getDay());
    }

    public final void setMinDate(long minDate) {

        minMillis = minDate;
        DateTime minHijri = DateTime.forInstant(minDate, TimeZone.getDefault());
        this.minDate = DateTime.forDateOnly(minHijri.getYear(), minHijri.getMonth(), minHijri.getDay());
    }
}
