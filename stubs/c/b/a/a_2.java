// Stand-in for an unknown start helper: what it helps with is not known from the project, so it
// only keeps what it is given. (written for this project)
package c.b.a;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class a_2 {

    private static boolean started;
    private static c_2 settings;
    private static int number;
    private static WeakReference<Activity> activity;

    public static void a() {
        started = true;
    }

    public static void a(c_2 settings) {
        a_2.settings = settings;
    }

    public static void a(int number) {
        a_2.number = number;
    }

    public static void a(Activity activity) {
        a_2.activity = new WeakReference<Activity>(activity);
    }
}
