package com.nordedor.girlycalcul.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nordedor.girlycalcul.R;

public class SplashActivity
extends Activity
{
  private Handler handler;

  protected void onCreate(Bundle savedInstanceState)
  {
    // The window without a title must be requested before content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    ImageView splash = new ImageView(getBaseContext());
    splash.setScaleType(ImageView.ScaleType.FIT_XY);
    splash.setImageResource(R.drawable.splash);
    setContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	handler = new Handler();
	// After 1000 ms the home screen opens and the splash finishes so Back does not return to it.
	handler.postDelayed(new Runnable() {
		@Override
		public void run() {
			HomeActivity_.intentBuilder(SplashActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
			finish();
		}
	}, 1000);
  }

  // Leaving the splash screen before the delay ends cancels the home screen's start.
  protected void onDestroy()
  {
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
