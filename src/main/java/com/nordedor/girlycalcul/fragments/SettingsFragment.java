/*
 * Concrete settings screen: inflates screen_setting, looks up its views by id, and wires their
 * clicks to the base class's toggle methods and delete dialog. Binding follows the
 * AndroidAnnotations pattern: the fragment registers with its own OnViewChangedNotifier during
 * onCreate, and onViewCreated fires that notifier, which calls onViewChanged. onViewChanged
 * assigns the base view fields and ends with refreshSettings, so stored prefs appear once the
 * views exist. Instances come from SettingsFragmentBuilder.
 */
package com.nordedor.girlycalcul.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordedor.girlycalcul.R;

import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment extends BaseSettingsFragment 
	implements HasViews, OnViewChangedListener {

	private View rootView;

	/**
	 * Belongs to this fragment alone. It is filled during onCreate and fired in onViewCreated.
	 */
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	public static SettingsFragmentBuilder newBuilder() {
		return new SettingsFragmentBuilder();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// register this fragment for view notifications while the base class is created
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		// Restores the notifier that was active before, so registration affects only this
		// fragment's notifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

  @Override
  public final View findViewById(int id) {
		// Returns null until onCreateView has stored the root. That is why binding waits for
		// onViewCreated.
		return rootView == null ? null : rootView.findViewById(id);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view from the superclass is used if it returns one; otherwise the settings layout is
		// inflated here without attaching it to the container.
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.screen_setting, container, false);
		}
		return rootView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged(hasViews) on this fragment to bind views once the layout exists.
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		// A lookup that finds nothing leaves its field null. Listeners below are attached only to
		// views that were found.
		singleButton = (TextView) hasViews.findViewById(R.id.single);
		yesButton = (TextView) hasViews.findViewById(R.id.yes);
		cycleAvgInput = (EditText) hasViews.findViewById(R.id.cycle_avg);
		noButton = (TextView) hasViews.findViewById(R.id.no);
		marriedButton = (TextView) hasViews.findViewById(R.id.maried);
		menstrualDaysInput = (EditText) hasViews.findViewById(R.id.menstrual_days);
		gorgeCalButton = (TextView) hasViews.findViewById(R.id.gorge_cal);
		notificationDayInput = (EditText) hasViews.findViewById(R.id.notification_day_value);
		hijriCalButton = (TextView) hasViews.findViewById(R.id.hijri_cal);
		if(yesButton != null) {
			yesButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick ( View view  ) {
					SettingsFragment.this.selectYes();
				}

			});
		}
		// The reset button is only used for its listener, so it is kept in a local variable rather
		// than a field.
		View resetButton = hasViews.findViewById(R.id.reset);
		if(resetButton != null) {
			resetButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick ( View view  ) {
					// Shows the confirm dialog built in the base onCreate, through this fragment's
					// manager and with an empty tag.
					SettingsFragment.this.deleteDialog.show(getFragmentManager(), "");
				}

			});
		}
		if(noButton != null) {
			noButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick ( View view  ) {
					SettingsFragment.this.selectNo();
				}

			});
		}
		if(gorgeCalButton != null) {
			gorgeCalButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick ( View view  ) {
					SettingsFragment.this.selectGorgeCal();
				}

			});
		}
		if(hijriCalButton != null) {
			hijriCalButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick ( View view  ) {
					SettingsFragment.this.selectHijriCal();
				}

			});
		}
		if(singleButton != null) {
			singleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick ( View view  ) {
					SettingsFragment.this.selectSingle();
				}

			});
		}
		if(marriedButton != null) {
			marriedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick ( View view  ) {
					SettingsFragment.this.selectMarried();
				}

			});
		}
		// Runs last, after all fields are assigned. It dereferences the toggle buttons and the
		// notification field, so those ids must exist in the layout.
		this.refreshSettings();
	}

	public static final class SettingsFragmentBuilder extends FragmentBuilder<SettingsFragmentBuilder,BaseSettingsFragment>
			{

		/**
		 * The declared return type is BaseSettingsFragment, and the arguments come from the Bundle
		 * that FragmentBuilder collects.
		 */
		public final BaseSettingsFragment build() {
			SettingsFragment fragment_ = new SettingsFragment();
			fragment_.setArguments(this.args);
			return fragment_;
		}

	}

}
