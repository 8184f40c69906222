package com.nordedor.girlycalcul.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import hirondelle.date4j.DateTime;
import hijri.calendar.HijriCalendar;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.app.AppEvents;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.utils.DatePickerFragment;

import java.util.Locale;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
     * Holds the chosen date as a "YYYY-MM-DD" string in the form DateTime takes, whichever calendar is
     * shown; every later step rebuilds a DateTime from it.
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
        showDate(DateTime.now(TimeZone.getDefault()));
    }

    protected final void showDatePicker() {
        if (useHijri) {
            HijriDatePickerView dp = (HijriDatePickerView) CycleApplication.getCurrentActivity().getLayoutInflater().inflate(R.layout.view_date_picker, null);
            // The Hijri picker bounds run from today back 100 days, converted through HijriCalendar
            // with the default time zone.
            DateTime max = DateTime.today(TimeZone.getDefault()).minusDays(100);
            DateTime min = DateTime.today(TimeZone.getDefault());

            dp.setMaxDate(HijriCalendar.of(max.getYear(), max.getMonth(), max.getDay()).getMilliseconds(TimeZone.getDefault()));
            dp.setMinDate(HijriCalendar.of(min.getYear(), min.getMonth(), min.getDay()).getMilliseconds(TimeZone.getDefault()));

            dp.rebuild();

            dp.setDateListener(new HijriDatePickerView.DateSetListener() {
                @Override
                public void onDateSet(DateTime date) {
                    DateTime gregorian = HijriCalendar.toGregorian(date.getYear(), date.getMonth(), date.getDay());
                    showDate(gregorian);
                }
            });

            // The picker opens on the last chosen date, which is stored as a DateTime string and
            // converted by HijriCalendar before being handed over.
            DateTime ld = new DateTime(lastDate);

            dp.show(HijriCalendar.of(ld.getYear(), ld.getMonth(), ld.getDay()));

        }else {
			DatePickerFragment df = new DatePickerFragment();
            df.setDateString(lastDate);

            // Newer platforms take the bounds directly; older ones get a change listener that
            // snaps out-of-range picks back to today.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				df.setMaxDate(DateTime.today(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault()));
				df.setMinDate(DateTime.today(TimeZone.getDefault()).minusDays(100).getMilliseconds(TimeZone.getDefault()));
			} else {
				df.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
					@Override public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
						final DateTime today = DateTime.today(TimeZone.getDefault());

						// DatePicker months are zero-based while DateTime takes 1-12, so one is added
						// here and removed again in updateDate.
						final DateTime picked = DateTime.forDateOnly(year, month + 1, day);

						int yDiff = picked.numDaysFrom(today);

						if (picked.isInTheFuture(TimeZone.getDefault()) || yDiff >= 100) {
							// Out of the allowed range, so reset to today

							datePicker.updateDate(today.getYear(), today.getMonth() - 1, today.getDay());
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
					showDate(DateTime.forDateOnly(year, month, day));
				}
			});
			df.show(CycleApplication.getCurrentActivity().getSupportFragmentManager(), "تاريخ اخر دورة");
		}
    }

    private void showDate(DateTime date) {
        // hc is the Hijri form of the date, used for display only
		DateTime hc = HijriCalendar.of(date.getYear(), date.getMonth(), date.getDay());
		if (useHijri) {
            lastCycleText.setText(hc.format("YYYY-MM-DD"));
        }else{
            lastCycleText.setText(date.format("YYYY-MM-DD"));
        }
        // lastDate keeps the DateTime form even when the Hijri text is shown, so toggling calendars
        // never compounds a conversion.
        lastDate = date.format("YYYY-MM-DD");
    }

    protected static void postSyncEvent() {
        EventBus.getDefault().post(new AppEvents.SyncEvent());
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
            int avgCycle = Integer.valueOf(String.valueOf(avgDaysPicker.adapter.getItemText(avgDaysPicker.getSelectedIndex())));

            DateTime lastCycle = new DateTime(lastDate);
            DateTime predicted = lastCycle.plusDays(avgCycle);
            // Example: a last date plus 28 days gives the prediction, and 14 days before that is
            // 14 days after the last date.
            DateTime obDate = predicted.minusDays(14);

            String predictedStr = predicted.format("WWWW, YYYY-MM-DD", new Locale("ar"));
            String obDateStr = obDate.format("WWWW, YYYY-MM-DD", new Locale("ar"));

            // Dates are always computed with DateTime; Hijri only changes the date strings shown,
            // while the weekday is always the real day's.
            if (useHijri) {
                predictedStr = predicted.format("WWWW, ", new Locale("ar")) + HijriCalendar.of(predicted.getYear(), predicted.getMonth(), predicted.getDay()).format("YYYY-MM-DD");
                obDateStr = obDate.format("WWWW, ", new Locale("ar")) + HijriCalendar.of(obDate.getYear(), obDate.getMonth(), obDate.getDay()).format("YYYY-MM-DD");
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
                showDate(new DateTime(lastDate));
                break;
            case R.id.gorge_cal:
                this.useHijri = false;
                showDate(new DateTime(lastDate));
                break;
        }
    }
}
