/*
 * A horizontal number wheel from 20 to 45 that saves each selection as the default
 * days-between-cycles preference. All three constructors call setupWheel, which installs the
 * adapter, registers the view as its own change listener and selects index 9, the value 29.
 */
package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import antistatic.spinnerwheel.OnWheelChangedListener;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.app.CycleApplication;

public class AvgDayPicker extends WheelHorizontalView implements OnWheelChangedListener {

	NumericWheelAdapter adapter;
	public AvgDayPicker(Context context) {
		super(context);
		setupWheel();
		
	}
	public AvgDayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWheel();
		
	}
	public AvgDayPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupWheel();
		
	}
	
	private void setupWheel(){
		adapter= new NumericWheelAdapter(getContext(), 20, 45);
        adapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        adapter.setItemTextResource(R.id.text);
        setViewAdapter(adapter);
        addChangingListener(this);
        setCurrentItem(9);
	}
	@Override
	public final void onChanged(int value) {
		// The wheel reports an index, so the number is read back from the adapter's item text:
		// index 9 gives "29", which is stored as 29.
		int val = Integer.valueOf(String.valueOf(adapter.getItemText(value)));
		CycleApplication.prefs.getDefaultDaysBetweenCycle().put(val);
		
	}

	
}
