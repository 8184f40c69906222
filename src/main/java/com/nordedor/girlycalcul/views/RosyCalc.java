package com.nordedor.girlycalcul.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import b.a.a_2;
import b.a.g;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.app.AppEvents;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.utils.DatePickerFragment;

import java.util.Locale;
import java.util.TimeZone;

import nl.v.Button;
import nl.v.RelativeLayout;
import nl.v.TextView;
import nl.v.ViewFlipper;

/**
 * Period calculator panel: the user picks the last cycle date and an average cycle length, and the
 * panel shows the predicted next cycle and a date 14 days before it, in Hijri or Gregorian form.
 */
public class RosyCalc extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

    protected CalcAvgDayPicker avgDaysPicker;

    protected RadioGroup calendarGroup;

    protected ViewFlipper flipper;

    protected Button cancelButton;

    protected TextView predictedText;

    protected TextView obDateText;

    protected Button calcButton;

    protected TextView lastCycleText;

    private boolean useHijri = true;
    /**
     * Holds the chosen date as a "YYYY-MM-DD" string in the form a_2 takes, whichever calendar is
     * shown; every later step rebuilds an a_2 from it.
     */
    private String lastDate="";

    public RosyCalc(Context context) {
        super(context);
    }

    public RosyCalc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RosyCalc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected final void initCalendar() {
        calendarGroup.setOnCheckedChangeListener(this);
        // Listener goes on before the first date is shown, so radio changes after this point
        // re-render the date stored here.
        showDate(a_2.c(TimeZone.getDefault()));
    }

    protected final void showDatePicker() {
        if (useHijri) {
            HijriDatePickerView dp = (HijriDatePickerView) CycleApplication.getInstance().getLayoutInflater().inflate(R.layout.view_date_picker, null);
            // The Hijri picker bounds run from today back 100 years, converted through g with the
            // default time zone.
            a_2 max = a_2.b(TimeZone.getDefault()).b(100);
            a_2 min = a_2.b(TimeZone.getDefault());

            dp.setMaxDate(g.a(max.a(), max.b(), max.c()).a(TimeZone.getDefault()));
            dp.setMinDate(g.a(min.a(), min.b(), min.c()).a(TimeZone.getDefault()));

            dp.rebuild();

            dp.setDateListener(new HijriDatePickerView.DateSetListener() {
                @Override
                public void onDateSet(a_2 date) {
                    a_2 hc = g.b(date.a(), date.b(), date.c());
                    showDate(hc);
                }
            });

            // The picker opens on the last chosen date, which is stored as an a_2 string and
            // converted by g before being handed over.
            a_2 ld = new a_2(lastDate);

            dp.setInitialDate(g.a(ld.a(), ld.b(), ld.c()));

        }else {
			DatePickerFragment df = new DatePickerFragment();
            df.setDateString(lastDate);

            // Newer platforms take the bounds directly; older ones get a change listener that
            // snaps out-of-range picks back to today.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				df.setMaxDate2(a_2.b(TimeZone.getDefault()).a(TimeZone.getDefault()));
				df.setMinDate2(a_2.b(TimeZone.getDefault()).b(100).a(TimeZone.getDefault()));
			} else {
				df.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
					@Override public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
						final a_2 today = a_2.b(TimeZone.getDefault());

						// DatePicker months are zero-based while a_2 takes 1-12, so one is added
						// here and removed again in updateDate.
						final a_2 picked = a_2.a(year, month + 1, day);

						int yDiff = picked.e(today);

						if (picked.d(TimeZone.getDefault()) || yDiff >= 100) {
							// Out of the allowed range, so reset to today

							datePicker.updateDate(today.a(), today.b() - 1, today.c());
						}
					}
				});
			}
			df.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // Same zero-based month shift as above; a raw 11 (December) becomes 12.
                    month += 1;
                    month = month > 12 ? 1 : month;
					showDate(a_2.a(year, month, day));
				}
			});
			df.show(CycleApplication.getInstance().getSupportFragmentManager(), "تاريخ اخر دورة");
		}
    }

    private void showDate(a_2 date) {
        // hc is the Hijri form of the date, used for display only
		a_2 hc = g.a(date.a(), date.b(), date.c());
		if (useHijri) {
            lastCycleText.setText(hc.a("YYYY-MM-DD"));
        }else{
            lastCycleText.setText(date.a("YYYY-MM-DD"));
        }
        // lastDate keeps the a_2 form even when the Hijri text is shown, so toggling calendars
        // never compounds a conversion.
        lastDate = date.a("YYYY-MM-DD");
    }

    protected static void postRefreshEvent() {
        a.a.a.c_2.a().d(new AppEvents.SyncEvent());
    }

    /**
     * Flips between the input page (child 0) and the result page, and the button label follows the
     * page that is showing.
     */
    protected final void toggleCalculation() {
        flipper.clearAnimation();
        flipper.setOutAnimation(getContext(), R.anim.slide_out_left);
        flipper.setInAnimation(getContext(), R.anim.slide_in_left);

        if (flipper.getDisplayedChild() == 0) {

            // The value at the selected index is read back as an int through its string form, so
            // it must hold digits only.
            int avgCycle = Integer.valueOf(String.valueOf(avgDaysPicker.dayValues.valueAt(avgDaysPicker.getSelectedIndex())));

            a_2 lastCycle = new a_2(lastDate);
            a_2 predicted = lastCycle.a(avgCycle);
            // Example: a last date plus 28 days gives the prediction, and 14 days before that is
            // 14 days after the last date.
            a_2 obDate = predicted.b(14);

            String predictedStr = predicted.a("WWWW, YYYY-MM-DD", new Locale("ar"));
            String obDateStr = obDate.a("WWWW, YYYY-MM-DD", new Locale("ar"));

            // Dates are always computed with a_2; Hijri only changes the strings shown.
            if (useHijri) {
                predictedStr = g.a(predicted.a(), predicted.b(), predicted.c()).a("WWWW, YYYY-MM-DD", new Locale("ar"));
                obDateStr = g.a(obDate.a(), obDate.b(), obDate.c()).a("WWWW, YYYY-MM-DD", new Locale("ar"));
            }

            predictedText.setText(predictedStr);
            obDateText.setText(obDateStr);

            calcButton.setText("الرجوع");
            flipper.showNext();
        }else{
            flipper.showPrevious();
            calcButton.setText("احسب");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Both cases re-render the stored date so the label switches calendar without changing the
        // chosen day.
        switch (checkedId) {
            case R.id.hijri_cal:
                this.useHijri = true;
                showDate(new a_2(lastDate));
                break;
            case R.id.gorge_cal:
                this.useHijri = false;
                showDate(new a_2(lastDate));
                break;
        }
    }
}
