package com.nordedor.girlycalcul.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class DpUtils {

    /** Joins the numbers with the separator: [3, 0, 5] and "," give "3,0,5". */
    public static String join(String separator, List<Integer> items) {
        return TextUtils.join(separator, items);
    }

    /** Density-independent pixels to the screen's pixels, rounded. */
    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
