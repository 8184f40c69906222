/*
 * Lists recorded cycles. The superclass builds the adapter in onCreate, and once the view exists,
 * onViewChanged finds the list view and attaches that adapter. Registration on a per-instance
 * notifier in onCreate and the notify call in onViewCreated drive that callback. findViewById
 * searches only this fragment's root view.
 */
package com.nordedor.girlycalcul.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordedor.girlycalcul.R;

import android.widget.ListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CycleDatesFragment extends CycleListFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // super.onCreate runs while this instance's notifier is current, and it also creates
        // cycleAdapter, so the adapter exists before the view callback binds it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.screen_cycle_dates_listview, container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews source) {
        // cycleList must be assigned before bindAdapter, which calls setAdapter on it.
        cycleList = (ListView) source.findViewById(R.id.cycle_list);
        bindAdapter();
    }

    public static final class CycleDatesFragmentBuilder extends FragmentBuilder<CycleDatesFragmentBuilder, CycleListFragment> {

        /**
         * Returns the fragment typed as CycleListFragment, with the builder's arguments attached.
         */
        public final CycleListFragment build() {
            CycleDatesFragment fragment = new CycleDatesFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
