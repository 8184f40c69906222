// Stand-in for the calendar library's date listener: told when a day cell is clicked or long
// clicked. (written for this project)
package com.roomorama.caldroid;

import android.view.View;

import hirondelle.date4j.DateTime;

public abstract class CaldroidListener {

    /** A cell was clicked; date is the cell's date (Hijri y/m/d when the Hijri grid is shown). */
    public abstract void onSelectDate(DateTime date, View view);

    /** A cell was long clicked. */
    public void onLongClickDate(DateTime date, View view) {
    }
}
