/*
 * Home screen showing a circular cycle view with period and ovulation text. onCreate registers the
 * fragment on its own notifier, and onViewCreated fires that notifier. onViewChanged then fills
 * the inherited view fields and makes a tap on the circle open the calendar. Callers obtain
 * instances through newBuilder().
 */
package com.nordedor.girlycalcul.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.views.CircleView;

import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleHomeFragment extends BaseCircleFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen_circle_home layout is inflated only when the superclass returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.screen_circle_home, container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Returns a fresh builder; its build() creates the fragment with the collected arguments.
     */
    public static CircleHomeFragmentBuilder newBuilder() {
        return new CircleHomeFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews source) {
        // Fills fields declared in the superclass; they stay null until this runs after
        // onViewCreated.
        circleView = (CircleView) source.findViewById(R.id.circle);
        periodText = (TextView) source.findViewById(R.id.period_text);
        pupImage = (TextView) source.findViewById(R.id.pup_img);
        ovulationText = (TextView) source.findViewById(R.id.ovu_text);
        // circleView is dereferenced without a null check, so the layout must contain R.id.circle.
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goto_Calendar();
            }
        });
    }

    public static final class CircleHomeFragmentBuilder extends FragmentBuilder<CircleHomeFragmentBuilder, BaseCircleFragment> {

        public final BaseCircleFragment build() {
            CircleHomeFragment fragment = new CircleHomeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
