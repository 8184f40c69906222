/*
 * Keeps the Context passed at construction in a protected field.
 */
package com.nordedor.girlycalcul.utils;

import android.content.Context;

public class TimeAgo {

    protected Context context;

    public TimeAgo(Context context) {
        this.context = context;
    }
}
