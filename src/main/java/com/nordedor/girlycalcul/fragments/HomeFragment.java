/*
 * Main calendar screen built on MainFragment, which inflates and wires the layout itself.
 * onCreateView here only keeps the returned root so findViewById can search it. The fragment swaps
 * in its own notifier during onCreate and fires it from onViewCreated, but does not register
 * itself as a listener. Instances come from newBuilder().
 */
package com.nordedor.girlycalcul.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment extends MainFragment implements HasViews {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback layout; the root is whatever MainFragment.onCreateView inflates.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    public static HomeFragmentBuilder newBuilder(){
        return new HomeFragmentBuilder();
    }

    public static final class HomeFragmentBuilder extends FragmentBuilder<HomeFragmentBuilder, MainFragment> {

        public final MainFragment build() {
            // Attaches the builder's arguments and returns the fragment as a MainFragment.
            HomeFragment fragment = new HomeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
