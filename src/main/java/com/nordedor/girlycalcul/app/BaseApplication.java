/*
 * Sets up the whole process and holds static state: onCreate starts crash reporting, creates the
 * analytics tracker and configures the shared image loader, storing its options in static fields
 * for the rest of the app. It also holds the app context and the currently resumed BaseActivity.
 * The prefs field is not filled here; a subclass must set it before CycleApplication.onCreate
 * reads it, as MainApplication_ does.
 */
package com.nordedor.girlycalcul.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.activities.base.BaseActivity;

import io.fabric.sdk.android.Fabric;

import nl.intern.InternManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseApplication extends Application {

	private static Context appContext;
	protected static String logTag = "NApplication";

	/**
	 * Tracking id written into every tracker that getTracker creates.
	 */
	protected String gaTrackingId = "UA-00000000-0";

	private enum TrackerId {
		/**
		 * The int argument is accepted but not stored; the constant itself serves as the map key.
		 */
		APP_TRACKER(0);

		TrackerId(int id) {
		}
	}

	public static ImageLoader imageLoader;
	public static DisplayImageOptions imageOptions;

	public static MyPrefs_ prefs;
	protected Map<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

	@Override
	public void onCreate() {
		InternManager.init(this);
		InternManager.enabled = true;
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		appContext = getApplicationContext();
		// Called for its side effect of creating and caching the app tracker; the returned tracker
		// is not kept here.
		getTracker(TrackerId.APP_TRACKER);
		GoogleAnalytics.getInstance(this).getLogger()
				.setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
		File cacheDir = StorageUtils.getCacheDirectory(this, true);
		// Empty, failed and in-progress loads all show the launcher icon; images are cached in
		// memory and on disk, downsampled by powers of two, and faded in over 300 ms.
		imageOptions = new DisplayImageOptions.Builder().considerExifParams(true).showImageForEmptyUri(R.drawable.ic_launcher).resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.ic_launcher).showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

		// Six loader threads, a 10 MB LRU memory cache that keeps one size per image, and a disk
		// cache in cacheDir with no size limit and MD5-hashed file names.
		ImageLoaderConfiguration config = 
					new ImageLoaderConfiguration.Builder(appContext)
						.threadPoolSize(6)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(1024 * 1024 * 10)) // 10 mb
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(imageOptions).threadPriority(3)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		com.nostra13.universalimageloader.utils.L.disableLogging();

	}

	/**
	 * Set by BaseActivity on resume and cleared on pause or destroy, so it is null while no
	 * BaseActivity is resumed.
	 */
	private static BaseActivity currentActivity;

	@SuppressWarnings("deprecation")
	private synchronized Tracker getTracker(TrackerId trackerId) {
		if (!trackers.containsKey(trackerId)) {
			Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(
					R.xml.app_tracker);
			// Fails at once if the id field holds the literal marker "empty", in any case.
			if ("empty".equalsIgnoreCase(gaTrackingId))
				throw new RuntimeException(
						"you must add google analytic application id");
			tracker.set("ga_trackingId", gaTrackingId);
			trackers.put(trackerId, tracker);

		}

		return trackers.get(trackerId);
	}

	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(BaseActivity currentActivity) {
		BaseApplication.currentActivity = currentActivity;
	}

	public static Context getAppContext() {
		return appContext;
	}

	
}
