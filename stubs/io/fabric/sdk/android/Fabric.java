// Stand-in for the app-kits loader: keeps the kits it is given and starts nothing. (written for
// this project)
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final List<Object> kits = new ArrayList<Object>();

    /**
     * Unlike Fabric, returns nothing and initializes no kit; it only keeps them.
     */
    public static synchronized void with(Context context, Object... newKits) {
        kits.addAll(Arrays.asList(newKits));
    }
}
