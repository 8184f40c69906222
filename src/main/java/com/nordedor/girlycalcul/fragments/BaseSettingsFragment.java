/*
 * Backs the settings screen with three two-choice toggles (calendar type, marital status,
 * notification on/off) and a notification-days field, all stored in CycleApplication.prefs. Each
 * toggle highlights one button of its pair and writes the choice to prefs at once. refreshSettings
 * replays the stored values into the views, and onPause saves the typed day count. A confirm
 * dialog built in onCreate deletes all data and restarts the app. A subclass must assign the view
 * fields before refreshSettings or any select method runs.
 */
package com.nordedor.girlycalcul.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;
import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.activities.HomeView;
import com.nordedor.girlycalcul.activities.SplashActivity;
import com.nordedor.girlycalcul.app.AppEvents;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleCalendar;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.fragments.base.BaseFragment;

import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

public class BaseSettingsFragment extends BaseFragment implements SimpleAlertDialog.PositiveButtonListener {
	private static String datePattern = "yyyy-mm-dd";
	
	/**
	 * The activity this fragment is attached to, set in onAttach and cleared in onDetach, so it is
	 * null while detached.
	 */
	private HomeView host;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built once per fragment; the confirm button's callback is onPositiveButtonClick() on this
		// fragment.
		deleteDialog = new SimpleAlertDialogSupportFragment.Builder()
				.setTitle("حذف البيانات")
				.setMessage("هل انت متأكدة من طلبك حذف البيانات؟")
				.setPositiveButton(android.R.string.ok)
				.setTargetFragment(this)
				.setNegativeButton(android.R.string.cancel).setRequestCode(1).create();
		
	}
	
	/* ----------------------------------------- BEGIN TOGGLE SETTINGS ------------------------------------------ */
	protected final void refreshSettings() {
		//set calendar type
	  setCalendarType(CycleApplication.prefs.isHijri().get());

	  //set marital status 
	  setMaritalStatus(CycleApplication.prefs.isMarried().get());

	  //set yes/no option 
	  setYesNoOption(CycleApplication.prefs.isNotificationEnabled().get());

	  //set notification day
	  notificationDayInput.setText(CycleApplication.prefs.getNotificationDays().get() + "");
	}
	
	/**
	 * Assigned by SettingsFragment after its layout is inflated. Every setter below dereferences
	 * these fields without a null check.
	 */
	protected TextView gorgeCalButton;
	protected TextView hijriCalButton;
	protected TextView yesButton;
	protected TextView noButton;
	protected TextView singleButton;
	protected TextView marriedButton;
	protected EditText cycleAvgInput;
	protected EditText notificationDayInput;
	protected EditText menstrualDaysInput;
	/**
	 * Package-private so SettingsFragment's reset button can show it. Its positive button calls
	 * onPositiveButtonClick below.
	 */
	SimpleAlertDialogSupportFragment deleteDialog;
	
	/**
	 * Clearing both backgrounds first leaves exactly one button of the pair highlighted. The
	 * preference is written before CycleCalendar.reset(), and refreshSettings re-runs this with
	 * the stored value, so every refresh resets the calendar too.
	 */
	private void setCalendarType(boolean isHijri) {
		gorgeCalButton.setBackgroundResource(0);
		hijriCalButton.setBackgroundResource(0);

		if(isHijri) {
			hijriCalButton.setBackgroundResource(R.drawable.pink_rounded);
		}
		else { 
			gorgeCalButton.setBackgroundResource(R.drawable.pink_rounded);
		}
		
		CycleApplication.prefs.isHijri().put(isHijri);
		CycleCalendar.reset();
	}
	
	/**
	 * Uses the same clear-then-highlight pattern for the notification on/off pair and persists the
	 * flag immediately.
	 */
	private void setYesNoOption(boolean v) {
		noButton.setBackgroundResource(0);
		yesButton.setBackgroundResource(0);

		if(v) {
			yesButton.setBackgroundResource(R.drawable.pink_rounded);
		}
		else { 
			noButton.setBackgroundResource(R.drawable.pink_rounded);
		}

		CycleApplication.prefs.isNotificationEnabled().put(v);
	}
	
	/**
	 * Here true means married: the married button is highlighted and isMarried is stored as true.
	 */
	private void setMaritalStatus(boolean s) {
		singleButton.setBackgroundResource(0);
		marriedButton.setBackgroundResource(0);

		if(s) {
			marriedButton.setBackgroundResource(R.drawable.pink_rounded);
		}
		else { 
			singleButton.setBackgroundResource(R.drawable.pink_rounded);
		}

		CycleApplication.prefs.isMarried().put(s);
	}
	
	/**
	 * Each select method applies its toggle and then drops focus from the notification-days field.
	 */
	protected final void selectGorgeCal() {
		setCalendarType(false);
		notificationDayInput.clearFocus();
	}

	protected final void selectHijriCal() {
		setCalendarType(true);
		notificationDayInput.clearFocus();
	}

	protected final void selectSingle() {
		setMaritalStatus(false);
		notificationDayInput.clearFocus();
	}

	protected final void selectMarried() {
		setMaritalStatus(true);
		notificationDayInput.clearFocus();
	}

	protected final void selectYes() {
		setYesNoOption(true);
		notificationDayInput.clearFocus();
	}

	protected final void selectNo() {
		setYesNoOption(false);
		notificationDayInput.clearFocus();
	}
	
	/* -----------------------------------------END TOGGLE SETTINGS -------------------------------------------*/
	

	// delete confirmed: wipe all data and restart from the splash screen
	@Override
	public final void onPositiveButtonClick() {
		// The order matters: cycles and storage are wiped first, then CloseEvent is posted. The
		// splash screen is launched from the current activity, and System.exit(0) ends the process
		// last.
		CycleManager.deleteAllCycles();
   CycleApplication.clearStorage(CycleApplication.getStorage());
   
   EventBus.getDefault().post(new AppEvents.CloseEvent());
   CycleApplication.getCurrentActivity().startActivity(new Intent(CycleApplication.getCurrentActivity(), SplashActivity.class));
   System.exit(0);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Only a non-empty, digits-only entry is saved. For example, "7" is stored as 7, while ""
		// or "-3" leaves the previous value unchanged.
		if(!TextUtils.isEmpty(notificationDayInput.getText().toString()) && TextUtils.isDigitsOnly(notificationDayInput.getText().toString()) )
			CycleApplication.prefs.getNotificationDays().put(Integer.parseInt(notificationDayInput.getText().toString()));
	}
		

	@Override
	public void onResume() {
		super.onResume();
		// The host is absent when the fragment is not attached, and then the title and menu
		// updates are skipped.
		if(host != null) {
			host.closeMenu();
			host.showTitle("الاعدادات");
			host.showBackButton();
		}
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement HomeView; any other activity makes this cast throw
		// ClassCastException.
		host = (HomeView) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		host = null;
	}
}
