/*
 * Shows a date picker dialog that starts on an optional date string, or on today, and passes the
 * user's choices to listeners set from outside. The setters only store fields, and onCreateDialog
 * reads them when it builds the dialog, so they must be called before the dialog is created. A
 * confirmed date goes through onDateSet to dateSetListener. Each wheel movement goes through the
 * overridden onDateChanged to dateChangedListener.
 */
package com.nordedor.girlycalcul.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.util.Calendar;

import hirondelle.date4j.DateTime;

public final class DatePickerFragment extends DialogFragment 
		implements DatePickerDialog.OnDateSetListener {
	
	private DatePickerDialog.OnDateSetListener dateSetListener;
	private DatePicker.OnDateChangedListener dateChangedListener;
	/**
	 * A value of -1 means no limit; setMaxDate and setMinDate replace it with epoch
	 * milliseconds.
	 */
	private long maxDate = -1;
	private long minDate = -1;
	private String dateString;
	
	public final void setOnDateSetListener(DatePickerDialog.OnDateSetListener o) {
		dateSetListener = o;
	}
	
	public final void setOnDateChangedListener(DatePicker.OnDateChangedListener o) {
		dateChangedListener = o;
	}
	
	public final void setDateString(String s){
		dateString = s;
	}
	
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        
        final String dStr = dateString;
		if (!TextUtils.isEmpty(dStr)) {
		    DateTime d = new DateTime(dStr);
		    year = d.getYear();        
		    // date4j months run from 1 to 12 while Calendar months run from 0 to 11, so
		    // "2015-03-07" gives 3 here and 2 for the dialog; a result below 0 is clamped to
		    // January.
		    month = d.getMonth() - 1;
		    if (month < 0) {
				month = 0;
			}
		    day = d.getDay();
		} 
        
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dd = new DatePickerDialog(getActivity(), this, year, month, day) {
        	@Override
        	public void onDateChanged(DatePicker view, int year, int month, int day) {
        		if (dateChangedListener != null) dateChangedListener.onDateChanged(view, year, month, day);
        	}
        };
        // The minimum and maximum limits are applied only on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The upper limit is set one minute (60,000 ms) past the stored maxDate.
            if (maxDate != -1) dd.getDatePicker().setMaxDate(maxDate + 60 * 1000);
            if (minDate != -1) dd.getDatePicker().setMinDate(minDate);
        }
		return dd;
    }
    
    public final void setMaxDate(long d) {
    	maxDate = d;
    }
    
    public final void setMinDate(long d) {
    	minDate = d;
    }
    
	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		// With no listener set, the chosen date goes nowhere.
		if (dateSetListener != null) {
			dateSetListener.onDateSet(view, year, month, day);
		}
	}
}
