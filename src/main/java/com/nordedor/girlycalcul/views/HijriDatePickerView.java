package com.nordedor.girlycalcul.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import hirondelle.date4j.DateTime;
import b.a.g;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import newline.customnum.NumberPicker;

import android.widget.LinearLayout;

/**
 * Day, month and year wheels shown inside an AlertDialog that is built around this view.
 */
public class HijriDatePickerView extends LinearLayout implements NumberPicker.f {

    protected NumberPicker day;

    protected NumberPicker month_name;

    protected NumberPicker year;

    private AlertDialog dialog;
    private DateTime initialDate;
    private DateSetListener dateListener;
    DateTime minDate, maxDate;
    /**
     * The key order gives the order of the month names on the wheel; values 1 to 12 are the month
     * numbers.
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

    /**
     * -1 means no bound has been set.
     */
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

    public final void rebuild() {

        createDialog();
        configurePickers();
    }

    private void createDialog() {

        // The dialog is created only once, since this view can be attached as its content only one
        // time.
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
                        // The wheels' current values are read when Set is pressed.
                        dateListener.onDateSet(DateTime.forDateOnly(year.b(), month_name.b(), day.b()));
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

        // The year range defaults to 1400 to 1500 before any bounds narrow it.
        year.c(1500);
        year.b(1400);
        month_name.b(1);
        month_name.c(12);
        day.b(1);
        day.c(30);
        if (minDate != null)
            year.c(minDate.getYear());

        if (maxDate != null)
            year.b(maxDate.getYear());

        // Months and days are narrowed only when both bounds fall in the same year, and days only
        // when they also share a month.
        if (minDate != null && maxDate != null) {
            if (maxDate.getYear().equals(minDate.getYear())) {
                month_name.b(maxDate.getMonth());
                month_name.c(minDate.getMonth());

                if (maxDate.getMonth().equals(minDate.getMonth())) {
                    day.b(maxDate.getDay());
                    day.c(minDate.getDay());
                }
            }
        }

        month_name.a(monthNames.keySet().toArray(new String[monthNames.keySet().size()]));
        day.a(this);
        month_name.a(this);
        year.a(this);
        if (initialDate == null) {
            DateTime tmp = DateTime.now(TimeZone.getDefault());
            initialDate = g.a(tmp.getYear(), tmp.getMonth(), tmp.getDay());
        }
        setPickerValues(initialDate);
    }

    @Override
    public final void a(NumberPicker numberPicker, int i) {

        int y = year.b();
        int m = month_name.b();
        int d = day.b();
        if (numberPicker == day)
            d = i;

        else if (numberPicker == month_name)
            m = i;

        else if (numberPicker == year)
            y = i;
        d = Math.min(d, g.a(y, m));
        DateTime date = DateTime.forDateOnly(y, m, d);
        long millis = date.getMilliseconds(TimeZone.getDefault());

        month_name.b(1);
        month_name.c(12);
        day.b(1);
        // The day limit is the length of the selected month, so a 29-day month cuts off day 30.
        day.c(g.a(date.getYear(), date.getMonth()));

        if (maxDate != null && date.getYear().equals(maxDate.getYear())) {
            month_name.b(maxDate.getMonth());

            if (maxDate.getMonth().equals(date.getMonth())) {
                day.b(maxDate.getDay());
            }
        }
        if (minDate != null && minDate.getYear().equals(date.getYear())) {
            month_name.c(minDate.getMonth());

            if (minDate.getMonth().equals(date.getMonth())) {
                day.c(minDate.getDay());
            }
        }


        // The comparisons are reversed because maxDate holds the earlier bound; a date outside
        // either bound is reset to that bound.
        if (maxDate != null && maxDate.getMilliseconds(TimeZone.getDefault()) > millis) {
            year.a(maxDate.getYear());
            month_name.a(maxDate.getMonth());
            day.a(maxDate.getDay());
        }
        if (minDate != null && millis > minDate.getMilliseconds(TimeZone.getDefault())) {
            year.a(minDate.getYear());
            month_name.a(minDate.getMonth());
            day.a(minDate.getDay());
        }

        day.a(true);
        month_name.a(true);
        year.a(true);
    }

    private void setPickerValues(DateTime date) {

        day.a(date.getDay());
        year.a(date.getYear());
        month_name.a(date.getMonth());
    }

    public final void setDateListener(DateSetListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * A null date falls back to today converted through g.a.
     */
    public final void show(DateTime date) {

        if (date == null) {
            DateTime tmp = DateTime.today(TimeZone.getDefault());
            date = g.a(tmp.getYear(), tmp.getMonth(), tmp.getDay());
        }
        setPickerValues(date);
        if (!dialog.isShowing())
            dialog.show();
    }

    public interface DateSetListener {
        void onDateSet(DateTime date);
    }

    /**
     * The millis value is kept and also turned into a date that the wheels compare against.
     */
    public final void setMaxDate(long maxDate) {

        this.maxMillis = maxDate;
        DateTime maxHijri = DateTime.forInstant(maxDate, TimeZone.getDefault());
        this.maxDate = DateTime.forDateOnly(maxHijri.getYear(), maxHijri.getMonth(), maxHijri.getDay());
    }

    public final void setMinDate(long minDate) {

        minMillis = minDate;
        DateTime minHiri = DateTime.forInstant(minDate, TimeZone.getDefault());
        this.minDate = DateTime.forDateOnly(minHiri.getYear(), minHiri.getMonth(), minHiri.getDay());
    }
}
