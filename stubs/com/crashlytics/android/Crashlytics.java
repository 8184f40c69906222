// Stand-in for the crash-reporting kit: logged exceptions are only written to the device log, never
// sent anywhere. (written for this project)
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.w("CrashReport", "logged exception", throwable);
    }
}
