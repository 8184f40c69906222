/*
 * Binds TipView to the view_tips_popup layout on first onFinishInflate, looks up the title and
 * content views, and makes a tap on the title dismiss the tip dialog. The constructors register
 * this view with its own notifier, and inflating fires it, which runs onViewChanged once the
 * children exist.
 */
package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.nordedor.girlycalcul.R;

import android.widget.TextView;

public final class TipView_
    extends TipView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated and bound twice if onFinishInflate runs again.
     */
    private boolean viewInjected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TipView_(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public TipView_(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    /**
     * onFinishInflate is called directly because no XML inflater runs for this path; contentView
     * must be bound before showTip uses it.
     */
    public static TipView create(Context context, AttributeSet attrs) {
        TipView_ instance = new TipView_(context, null);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected) {
            viewInjected = true;
            inflate(getContext(), R.layout.view_tips_popup, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * This view's notifier is current only while this view registers, then the previous one is put
     * back.
     */
    private void init() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // The lookups yield null when the layout lacks an id; showTip writes to contentView, so
        // the layout must provide it.
        titleView = ((TextView) viewFinder.findViewById(R.id.title));
        contentView = ((TextView) viewFinder.findViewById(R.id.content));
        if (titleView != null) {
            titleView.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    // tapping the title closes the tip dialog
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }
            );
        }
    }

}
