/*
 * Shared activity base that registers each activity on the default EventBus from onCreate to
 * onDestroy and reports start and stop to Google Analytics. It records the resumed activity in
 * CycleApplication's static slot and, on pause or destroy, clears that slot only while it still
 * points at this activity. A CloseEvent on the bus finishes each registered activity on the main
 * thread. shareText opens a share chooser and also copies the text to the clipboard.
 */
package com.nordedor.girlycalcul.activities.base;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.nordedor.girlycalcul.app.AppEvents;
import com.nordedor.girlycalcul.app.CycleApplication;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends ActionBarActivity {

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		// Paired with unregister in onDestroy, so the bus drops the activity when it ends.
		EventBus.getDefault().register(this);
		c.b.a.a_2.a();
		c.b.a.a_2.a(new c.b.a.c_2());
		c.b.a.a_2.a(2);
		c.b.a.a_2.a(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	protected void onResume() {
		super.onResume();

		CycleApplication.setCurrentActivity(this);

	}
	
	
	protected void onPause() {
		clearCurrentActivity();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		clearCurrentActivity();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void clearCurrentActivity() {
		BaseActivity currActivity = CycleApplication.getCurrentActivity();
		// Without the identity check, an older activity destroyed after a newer one resumed would
		// wipe the newer one's entry.
		if (currActivity != null && currActivity == this)
			CycleApplication.setCurrentActivity(null);
	}

	/**
	 * EventBus finds this subscriber by its method name and calls it on the main thread for each
	 * posted CloseEvent.
	 */
	public void onEventMainThread(AppEvents.CloseEvent data) {
		finish();
	}

	public final void shareText(String text, String url) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, url);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sharingIntent, "مشاركة عبر"));
		// This ClipboardManager and ClipData exist only from API 11, so older devices get the
		// chooser without the copy but still see the toast.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData copiedText = ClipData.newPlainText("شارك", text);
			clipboard.setPrimaryClip(copiedText);
		}
		Toast.makeText(
				this,
				"تم نسخ الرابط في الحافظة , قم باللصق في المكان المخصص اذا لم يظهر ",
				Toast.LENGTH_LONG).show();

	}
}
