/*
 * Side menu that lists entries in a ListView. After the view is created, an item click listener
 * passes the tapped entry to openMenuItem, and setupAdapter fills the list. onCreate registers the
 * fragment on its own notifier and onViewCreated fires it, which is what calls onViewChanged.
 * Lookups go through the inflated root and return null before it exists.
 */
package com.nordedor.girlycalcul.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordedor.girlycalcul.R;

import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuSideFragment_
    extends MenuFragment
    implements HasViews, OnViewChangedListener
{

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
        if (this.rootView == null) {
            return null;
        } else {
            return this.rootView.findViewById(id);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // view_menu_listview is used only when the superclass supplies no view.
            this.rootView = inflater.inflate(R.layout.view_menu_listview, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews source) {
        menuList  = ((ListView) source.findViewById(R.id.menu_listview));
        if (menuList != null) {
            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public final void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                    // The adapter's items are cast to String, so setupAdapter must supply an
                    // adapter whose getItem returns strings; otherwise a tap throws
                    // ClassCastException.
                    openMenuItem((String) adapterView.getAdapter().getItem(i));
                }
            }
            );
        }
        // Called after the click listener is set, once menuList has been assigned from the layout.
        setupAdapter();
    }

}
