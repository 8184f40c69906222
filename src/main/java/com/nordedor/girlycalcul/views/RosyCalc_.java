/*
 * Binds the RosyCalc view to its layout: it inflates pop_rosy_cal into itself, looks up each child
 * by id into the inherited fields, and wires the cancel, calculate and date-text clicks to
 * postSyncEvent, toggleCalculation and showDatePicker. Each constructor calls init, which
 * registers this view with its own notifier. The first onFinishInflate then inflates the layout
 * and fires that notifier, so onViewChanged runs only after the children exist. initCalendar comes
 * last in onViewChanged because it needs the bound views.
 */
package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.nordedor.girlycalcul.R;

import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

public final class RosyCalc_
    extends RosyCalc
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating so a second onFinishInflate call neither inflates the layout again nor
     * rebinds the views.
     */
    private boolean viewInjected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public RosyCalc_(Context context) {
        super(context);
        init();
    }

    public RosyCalc_(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public RosyCalc_(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    /**
     * Code-built instances have no XML inflater to call onFinishInflate, so it is called here; the
     * views are bound before the instance is returned.
     */
    public static RosyCalc create(Context context) {
        RosyCalc_ instance = new RosyCalc_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected) {
            viewInjected = true;
            // inflate attaches the layout's children to this view; notifyViewChanged then calls
            // onViewChanged on the listener registered in init.
            inflate(getContext(), R.layout.pop_rosy_cal, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // This view's notifier is made current only long enough to register this view as its
        // listener. The previous notifier is then restored, so other views under construction keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // A lookup returns null when the layout lacks that id, which is why each listener below is
        // attached only to a non-null view.
        avgDaysPicker = ((CalcAvgDayPicker) viewFinder.findViewById(R.id.avg_days_no));
        calendarGroup = ((RadioGroup) viewFinder.findViewById(R.id.calendar_group));
        flipper = ((ViewFlipper) viewFinder.findViewById(R.id.flipper));
        cancelButton = ((Button) viewFinder.findViewById(R.id.cancel));
        predictedText = ((TextView) viewFinder.findViewById(R.id.predicted_next_cycle));
        obDateText = ((TextView) viewFinder.findViewById(R.id.ob_date));
        calcButton = ((Button) viewFinder.findViewById(R.id.calc));
        lastCycleText = ((TextView) viewFinder.findViewById(R.id.last_cycle_dt));
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    postSyncEvent();
                }

            }
            );
        }
        if (calcButton!= null) {
            calcButton.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    toggleCalculation();
                }

            }
            );
        }
        if (lastCycleText != null) {
            lastCycleText.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    showDatePicker();
                }

            }
            );
        }
        // Must follow the lookups: it sets the listener on calendarGroup and, through showDate,
        // writes today's date to lastCycleText and lastDate.
        initCalendar();
    }

}
