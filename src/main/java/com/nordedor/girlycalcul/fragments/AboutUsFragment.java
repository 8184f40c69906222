/*
 * Shows the about screen: it inflates its layout and, once the view exists, binds the content text
 * and three optional buttons. onCreate swaps in this fragment's own notifier and registers the
 * fragment on it, so the later notifyViewChanged from onViewCreated calls back onViewChanged here.
 * findViewById searches only the inflated root, so lookups return null before onCreateView. Two
 * buttons open web addresses from CycleInfo in a browser, and the third shares the app through the
 * host activity.
 */
package com.nordedor.girlycalcul.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.cycle.CycleInfo;

import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutUsFragment extends TextFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. It is restored after
        // super.onCreate, so the registration stays tied to this instance.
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
        // A view from the superclass wins. The about layout is inflated only when that view is
        // null, with attachToRoot false because the fragment manager adds the view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.screen_about_us, container, false);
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
        // textView is the inherited field that showAboutText writes to, so it must be set before
        // that call at the end of this method.
        textView = (TextView) source.findViewById(R.id.content);
        View appView = source.findViewById(R.id.app);
        // Each button is optional; a layout without one simply gets no listener for it.
        if (appView != null) {
            appView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CycleInfo.developerStoreUrl));
                    AboutUsFragment.this.startActivity(browserIntent);
                }
            });
        }
        View hayatView = source.findViewById(R.id.hayat);
        if (hayatView != null) {
            hayatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CycleInfo.developerUrl));
                    AboutUsFragment.this.startActivity(browserIntent);
                }
            });
        }
        View shareView = source.findViewById(R.id.share);
        if (shareView != null) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutUsFragment.this.shareApp();
                }
            });
        }
        // Runs last, because it needs textView bound above.
        showAboutText();
    }

    public static final class AboutUsFragmentBuilder extends FragmentBuilder<AboutUsFragmentBuilder, TextFragment> {

        /**
         * Copies the arguments collected by the builder into the new fragment, which is returned
         * as its TextFragment base type.
         */
        public final TextFragment build() {
            AboutUsFragment fragment = new AboutUsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
