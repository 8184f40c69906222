/*
 * Binds HijriDatePickerView's three NumberPickers after the layout that declares this view has
 * been inflated. The constructors register with a notifier owned by each instance, and
 * onFinishInflate fires it once. onViewChanged then looks up the pickers and calls
 * configurePickers. This binder inflates nothing itself, so the day, month and year children come
 * from the declaring layout.
 */
package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.nordedor.girlycalcul.R;

import newline.customnum.NumberPicker;

public final class HijriDatePickerView_
        extends HijriDatePickerView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HijriDatePickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HijriDatePickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration and then restored, so this
        // instance's notifier holds the listener.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        month_name = ((NumberPicker) hasViews.findViewById(R.id.month_name));
        year = ((NumberPicker) hasViews.findViewById(R.id.year));
        day = ((NumberPicker) hasViews.findViewById(R.id.day));
        // At this point no bounds are set, so the default ranges apply until rebuild is called
        // after setMaxDate and setMinDate.
        configurePickers();
    }

}
