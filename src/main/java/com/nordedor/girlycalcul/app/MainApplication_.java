/*
 * Creates prefs before super.onCreate, because CycleApplication.onCreate reads it right after the
 * base setup.
 */
package com.nordedor.girlycalcul.app;

public final class MainApplication_ extends CycleApplication {

	private static CycleApplication instance;

	@Override
	public final void onCreate() {
		instance = this;
		prefs = new MyPrefs_(this);
		super.onCreate();
	}
}
