package com.nordedor.girlycalcul.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import b.a.a_2;
import b.a.g;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import newline.customnum.NumberPicker;

import nl.v.LinearLayout;

/**
 * Day, month and year wheels shown inside an AlertDialog that is built around this view.
 */
public class HijriDatePickerView extends LinearLayout implements NumberPicker.f {

    protected NumberPicker day;

    protected NumberPicker month_name;

    protected NumberPicker year;

    private AlertDialog dialog;
    private a_2 initialDate;
    private DateSetListener dateListener;
    a_2 minDate, maxDate;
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
                        dateListener.onDateSet(a_2.a(year.b(), month_name.b(), day.b()));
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
            year.c(minDate.a());

        if (maxDate != null)
            year.b(maxDate.a());

        // Months and days are narrowed only when both bounds fall in the same year, and days only
        // when they also share a month.
        if (minDate != null && maxDate != null) {
            if (maxDate.a().equals(minDate.a())) {
                month_name.b(maxDate.b());
                month_name.c(minDate.b());

                if (maxDate.b().equals(minDate.b())) {
                    day.b(maxDate.c());
                    day.c(minDate.c());
                }
            }
        }

        month_name.a(monthNames.keySet().toArray(new String[monthNames.keySet().size()]));
        day.a(this);
        month_name.a(this);
        year.a(this);
        if (initialDate == null) {
            a_2 tmp = a_2.c(TimeZone.getDefault());
            initialDate = g.a(tmp.a(), tmp.b(), tmp.c());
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
        a_2 date = a_2.a(y, m, d);
        long millis = date.a(TimeZone.getDefault());

        month_name.b(1);
        month_name.c(12);
        day.b(1);
        // The day limit is the length of the selected month, so a 29-day month cuts off day 30.
        day.c(g.a(date.a(), date.b()));

        if (maxDate != null && date.a().equals(maxDate.a())) {
            if (maxDate.b().equals(date.b())) {
                day.b(maxDate.c());
            }
        }
        if (minDate != null && minDate.a().equals(date.a())) {
            month_name.c(minDate.b());

            if (minDate.b().equals(date.b())) {
                day.c(minDate.c());
            }
        }


        // The comparisons are reversed because maxDate holds the earlier bound; a date outside
        // either bound is reset to that bound.
        if (maxDate != null && maxDate.a(TimeZone.getDefault()) > millis) {
            year.a(maxDate.a());
            month_name.a(maxDate.b());
            day.a(maxDate.c());
        }
        if (minDate != null && millis > minDate.a(TimeZone.getDefault())) {
            year.a(minDate.a());
            month_name.a(minDate.b());
            day.a(minDate.c());
        }

        day.a(true);
        month_name.a(true);
        year.a(true);
    }

    private void setPickerValues(a_2 date) {

        day.a(date.c());
        year.a(date.a());
        month_name.a(date.b());
    }

    public final void setDateListener(DateSetListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * A null date falls back to today converted through g.a.
     */
    public final void show(a_2 date) {

        if (date == null) {
            a_2 tmp = a_2.b(TimeZone.getDefault());
            date = g.a(tmp.a(), tmp.b(), tmp.c());
        }
        setPickerValues(date);
        if (!dialog.isShowing())
            dialog.show();
    }

    public interface DateSetListener {
        void onDateSet(a_2 date);
    }

    /**
     * The millis value is kept and also turned into a date that the wheels compare against.
     */
    public final void setMaxDate(long maxDate) {

        this.maxMillis = maxDate;
        a_2 maxHijri = a_2.a(maxDate, TimeZone.getDefault());
        this.maxDate = a_2.a(maxHijri.a(), maxHijri.b(), maxHijri.c());
    }

    public final void setMinDate(long minDate) {

        minMillis = minDate;
        a_2 minHiri = a_2.a(minDate, TimeZone.getDefault());
        this.minDate = a_2.a(minHiri.a(), minHiri.b(), minHiri.c());
    }
}
