/*
 * The same 20 to 45 wheel as AvgDayPicker, starting at index 9 (value 29), but with no change
 * listener, so a selection is kept only as the wheel's current item and nothing is written to
 * preferences.
 */
package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.nordedor.girlycalcul.R;

public class CalcAvgDayPicker extends WheelHorizontalView {

	NumericWheelAdapter adapter;
	public CalcAvgDayPicker(Context context) {
		super(context);
		setupWheel();
		
	}
	public CalcAvgDayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWheel();
		
	}
	public CalcAvgDayPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupWheel();
	}
	
	private void setupWheel(){
		// Index i shows the value 20 + i.
		adapter= new NumericWheelAdapter(getContext(), 20, 45);
        adapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        adapter.setItemTextResource(R.id.text);
        setViewAdapter(adapter);
        setCurrentItem(9);
	}
	
}
