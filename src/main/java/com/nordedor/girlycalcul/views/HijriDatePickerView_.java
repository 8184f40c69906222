package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.util.AttributeSet;

import c.a.a.c.a_2;
import c.a.a.c.b_2;
import c.a.a.c.c_2;

import com.nordedor.girlycalcul.R;

import newline.customnum.NumberPicker;

/**
 * Generated subclass that binds the three wheels after XML inflation.
 */
public final class HijriDatePickerView_
        extends HijriDatePickerView
        implements a_2, b_2 {

    private boolean alreadyInflated_ = false;

    private final c_2 onViewChangedNotifier_ = new c_2();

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
        // The flag makes binding run only once even if inflation finishes more than once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        c_2 previousNotifier_ = c_2.a(onViewChangedNotifier_);
        c_2.a((b_2) this);
        c_2.a(previousNotifier_);
    }

    @Override
    public final void a(a_2 hasViews) {
        month_name = ((NumberPicker) hasViews.findViewById(R.id.month_name));
        year = ((NumberPicker) hasViews.findViewById(R.id.year));
        day = ((NumberPicker) hasViews.findViewById(R.id.day));
        // The wheels are set up only after all three are bound, because configurePickers uses each
        // one.
        configurePickers();
    }

}
