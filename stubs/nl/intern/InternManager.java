// Stand-in for an unknown start helper: what it helps with is not known from the project, so it
// only keeps what it is given. (written for this project)
package nl.intern;

import android.content.Context;

public class InternManager {

    public static boolean enabled;

    private static Context context;

    public static void init(Context context) {
        InternManager.context = context.getApplicationContext();
    }
}
