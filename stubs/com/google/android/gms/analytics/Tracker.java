// Stand-in for the analytics service's tracker: keeps the values set on it and sends nothing.
// (written for this project)
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final int xmlResId;
    private final Map<String, String> values = new HashMap<String, String>();

    Tracker(int xmlResId) {
        this.xmlResId = xmlResId;
    }

    public void set(String key, String value) {
        values.put(key, value);
    }
}
