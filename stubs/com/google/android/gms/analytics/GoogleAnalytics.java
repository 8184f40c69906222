// Stand-in for the analytics service's entry point: one instance that keeps what it is given and
// sends nothing anywhere. (written for this project)
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final Logger logger = new Logger();
    /** Activities started and not yet stopped. */
    private int startedActivities;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
        startedActivities++;
    }

    public void reportActivityStop(Activity activity) {
        startedActivities--;
    }

    public Logger getLogger() {
        return logger;
    }

    /** A tracker configured by the given XML resource; it only keeps the values set on it. */
    public Tracker newTracker(int xmlResId) {
        return new Tracker(xmlResId);
    }
}
