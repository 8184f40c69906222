/*
 * A three-page first-run setup screen held in a ViewFlipper. next() and back() move between the
 * pages, and the two radio groups store the calendar type and married status in
 * CycleApplication.prefs. The last-cycle date is picked with either a Hijri or a Gregorian picker.
 * showDate is where every chosen date ends up: it displays the date in the selected calendar and
 * writes it to prefs. init() must run after the widget fields are bound, since it uses
 * last_cycle_dt and both radio groups. Finishing on the last page saves one TRealCycles record
 * built from prefs, schedules the alarm, posts a close event and starts the home screen.
 */
package com.nordedor.girlycalcul.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import hirondelle.date4j.DateTime;
import hijri.calendar.HijriCalendar;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.app.AppEvents;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.db.TRealCycles;
import com.nordedor.girlycalcul.utils.DatePickerFragment;

import java.util.TimeZone;

import de.greenrobot.event.EventBus;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class FirstToUseView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * The widget fields are never assigned in this class; FirstToUseView_.onViewChanged fills them
     * from the inflated layout.
     */
    protected ViewFlipper flipper;

    protected TextView last_cycle_dt;

    protected Button back;

    protected Button next;

    protected RadioGroup calendar_group;

    protected RadioGroup gender_group;

    public FirstToUseView(Context context) {
        super(context);
    }

    public FirstToUseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstToUseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Seeds prefs with today's date when no cycle date is stored, so the DateTime parse below
     * always has a string to read.
     */
    protected final void init() {

        if(TextUtils.isEmpty(CycleApplication.prefs.getCycleDate().get()))
            CycleApplication.prefs.getCycleDate().put(DateTime.now(TimeZone.getDefault()).format("YYYY-MM-DD"));

        DateTime date = new DateTime(CycleApplication.prefs.getCycleDate().get());
        showDate(date);

        calendar_group.setOnCheckedChangeListener(this);
        gender_group.setOnCheckedChangeListener(this);
    }

    /**
     * Child index 2 is the last page, where the date is checked and the setup is committed instead
     * of advancing.
     */
    protected final void next() {

        // The animations are set before showNext or showPrevious, because ViewFlipper plays
        // whatever in and out animations are set when it flips.
        animatePage(false);
        back.setEnabled(true);
        if(flipper.getDisplayedChild() == 2) {

            // A blank date puts an error on the text view, and the flipper stays on the last page.
            if (TextUtils.isEmpty(last_cycle_dt.getText().toString().trim()))
                last_cycle_dt.setError("هذا الحلق مطلوب");
            else {

                last_cycle_dt.setError(null);
                // save all the data into db
                DateTime date = new DateTime(CycleApplication.prefs.getCycleDate().get());
                TRealCycles real = new TRealCycles();
                real.setDate(date);
                real.setCycleLength(CycleApplication.prefs.getDefaultDaysBetweenCycle().get());
                real.setDayPeriod(CycleApplication.prefs.getMenstrualDays().get());
                CycleManager.saveCycle(real, true);
                CycleApplication.prefs.isDataSet().put(true);

                CycleApplication.scheduleAlarm(CycleApplication.getAppContext());
                EventBus.getDefault().post(new AppEvents.CloseEvent());
                HomeActivity_.intentBuilder(CycleApplication.getCurrentActivity()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                System.exit(0);
            }
        }
        else {

            // Leaving page 1 means the next page is the last one, so the button label switches to
            // the finish text before the flip.
            if (flipper.getDisplayedChild() == 1)
                next.setText("انهاء");

            flipper.showNext();
        }
    }

    /**
     * On page 0 only the animation is set. Leaving page 1 disables back because the flip lands on
     * page 0. Every backward flip restores the normal next label.
     */
    protected final void back() {

        animatePage(true);
        if (flipper.getDisplayedChild() != 0) {

            if (flipper.getDisplayedChild() == 1)
                back.setEnabled(false);

            flipper.showPrevious();
            next.setText("التالي");
        }
    }

    /**
     * opens the hijri or the gregorian date picker for the last cycle date
     */
    protected final void dateClicked() {

        if (CycleApplication.prefs.isHijri().get()) {

            HijriDatePickerView picker = (HijriDatePickerView) CycleApplication.getCurrentActivity()
                    .getLayoutInflater().inflate(R.layout.view_date_picker, null);
            // The allowed range is the last 100 days up to and including today.
            DateTime earliest = DateTime.today(TimeZone.getDefault()).minusDays(100);
            DateTime latest = DateTime.today(TimeZone.getDefault());
            // The earlier day goes to setMaxDate and today to setMinDate. configurePickers and
            // onValueChange use maxDate as the lower bound and minDate as the upper one, so the
            // picker runs from earliest to latest. The Gregorian fields pass through
            // HijriCalendar.of and then become millis, which the picker reads back as date fields.
            picker.setMaxDate(HijriCalendar.of(earliest.getYear(), earliest.getMonth(), earliest.getDay()).getMilliseconds(TimeZone.getDefault()));
            picker.setMinDate(HijriCalendar.of(latest.getYear(), latest.getMonth(), latest.getDay()).getMilliseconds(TimeZone.getDefault()));
            // Reruns configurePickers so the bounds set just above reach the picker ranges.
            picker.rebuild();
            picker.setDateListener(new HijriDatePickerView.DateSetListener() {
                @Override
                public final void onDateSet(DateTime date) {
                    // The picker hands back its own date, which is turned by HijriCalendar.toGregorian
                    // before being stored.
                    showDate(HijriCalendar.toGregorian(date.getYear(), date.getMonth(), date.getDay()));
                }
            });
            // The picker opens on the stored Gregorian date, converted with HijriCalendar.of.
            DateTime current = new DateTime(CycleApplication.prefs.getCycleDate().get());
            picker.show(HijriCalendar.of(current.getYear(), current.getMonth(), current.getDay()));
        } else {

            DatePickerFragment dialog = new DatePickerFragment();
            dialog.setDateString(CycleApplication.prefs.getCycleDate().get());
            // Only Honeycomb and later get real min/max limits; older versions clamp in the change
            // listener below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                dialog.setMaxDate(DateTime.today(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault()));
                dialog.setMinDate(DateTime.today(TimeZone.getDefault()).minusDays(100).getMilliseconds(TimeZone.getDefault()));
            } else {
                // older pickers have no min / max date, so reset any date out of range
                dialog.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                    @Override
                    public final void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                        DateTime now = DateTime.today(TimeZone.getDefault());
                        // DatePicker months are zero-based, hence the +1. For example, monthOfYear
                        // 0 becomes January, 1.
                        DateTime selected = DateTime.forDateOnly(year, monthOfYear + 1, dayOfMonth);
                        // numDaysFrom counts from selected to now, so a day picked 100 days back
                        // gives 100 and is reset to today, the same limit the newer branch sets.
                        int days = selected.numDaysFrom(now);
                        if (selected.isInTheFuture(TimeZone.getDefault()) || days >= 100) {
                            // The month goes back to zero-based for updateDate.
                            picker.updateDate(now.getYear(), now.getMonth() - 1, now.getDay());
                        }
                    }
                });
            }
            dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                    int month = monthOfYear + 1;
                    // For example, monthOfYear 11 gives month 12. Only a month value above 12 is
                    // forced to 1.
                    int fixedMonth = month > 12 ? 1 : month;
                    showDate(DateTime.forDateOnly(year, fixedMonth, dayOfMonth));
                }
            });
            // The tag string is the fragment manager tag for this dialog.
            dialog.show(CycleApplication.getCurrentActivity().getSupportFragmentManager(), "تاريخ اخر دورة");
        }
    }

    /**
     * animate page transition
     * @param back are we going back to a previous page !! or the next one ??
     */
    private void animatePage(boolean back) {

        // Clears any running animation before new ones are assigned.
        flipper.clearAnimation();
        if(back){

            // Going back uses the left slide animations; going forward uses the right ones.
            flipper.setOutAnimation(getContext(), R.anim.slide_out_left);
            flipper.setInAnimation(getContext(), R.anim.slide_in_left);
        } else {

            flipper.setOutAnimation(getContext(), R.anim.slide_out_right);
            flipper.setInAnimation(getContext(), R.anim.slide_in_right);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

        // Both radio groups share this listener, and their ids differ, so one switch handles both.
        // A calendar change redisplays the stored date in the newly chosen calendar, while the
        // married choice is only stored.
        switch (checkId){
            case R.id.hijri_cal:

                CycleApplication.prefs.isHijri().put(true);
                showDate(new DateTime(CycleApplication.prefs.getCycleDate().get()));
                break;

            case R.id.gorge_cal:

                CycleApplication.prefs.isHijri().put(false);
                showDate(new DateTime(CycleApplication.prefs.getCycleDate().get()));
                break;

            case R.id.maried:

                CycleApplication.prefs.isMarried().put(true);
                break;

            case R.id.single:

                CycleApplication.prefs.isMarried().put(false);
                break;
        }
    }

    /**
     * Shows the date, converted by HijriCalendar.of when the calendar setting is on, but always stores the
     * unconverted date in prefs.
     */
    private void showDate(DateTime date) {

        // The Hijri conversion is computed every time, even when the Gregorian text is shown.
        DateTime tmp = HijriCalendar.of(date.getYear(), date.getMonth(), date.getDay());
        if (CycleApplication.prefs.isHijri().get())
            last_cycle_dt.setText(tmp.format("YYYY-MM-DD"));

        else
            last_cycle_dt.setText(date.format("YYYY-MM-DD"));

        // Because this write runs on every display, the init, calendar toggles and both picker
        // callbacks all leave prefs matching the date last shown.
        CycleApplication.prefs.getCycleDate().put(date.format("YYYY-MM-DD"));
    }
}
