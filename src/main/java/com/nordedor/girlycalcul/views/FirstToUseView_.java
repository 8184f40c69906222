/*
 * Binds FirstToUseView to its layout. Each constructor registers this object with its own
 * OnViewChangedNotifier. onFinishInflate inflates R.layout.view_initdata_popup into this view once
 * and fires that notifier. onViewChanged then looks up the widgets, attaches click handlers and
 * calls init().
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

public final class FirstToUseView_
        extends FirstToUseView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once, for
     * example after create() and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FirstToUseView_(Context context) {
        super(context);
        init_();
    }

    public FirstToUseView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FirstToUseView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For building the view in code, where no layout inflation would call onFinishInflate, so
     * create() calls it by hand.
     */
    public static FirstToUseView create(Context context) {
        FirstToUseView_ instance = new FirstToUseView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_initdata_popup, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration goes to whichever notifier is current, so this instance's
        // notifier is swapped in for the call and the previous one is put back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        flipper = ((ViewFlipper) hasViews.findViewById(R.id.flipper));
        gender_group = ((RadioGroup) hasViews.findViewById(R.id.gender_group));
        next = ((Button) hasViews.findViewById(R.id.next));
        calendar_group = ((RadioGroup) hasViews.findViewById(R.id.calendar_group));
        back = ((Button) hasViews.findViewById(R.id.back));
        last_cycle_dt = ((TextView) hasViews.findViewById(R.id.last_cycle_dt));
        // Each listener is attached only if the view id exists in the layout, so a missing widget
        // does not throw here.
        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirstToUseView_.this.next();
                }
            });
        }
        if (last_cycle_dt != null) {
            last_cycle_dt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirstToUseView_.this.dateClicked();
                }
            });
        }
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirstToUseView_.this.back();
                }
            });
        }
        // init runs last because it reads last_cycle_dt and the radio groups assigned above.
        init();
    }

}
