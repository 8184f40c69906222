package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import antistatic.spinnerwheel.b_2;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.app.CycleApplication;

/**
 * Horizontal wheel of period lengths from 1 to 12 days; each pick is written straight to prefs.
 */
public class MensDayPicker extends WheelHorizontalView implements b_2{

    NumericWheelAdapter adapter;

    public MensDayPicker(Context context) {
        super(context);
        setup();
    }

    public MensDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MensDayPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {

        adapter = new NumericWheelAdapter(getContext(), 1, 12);
        adapter.b(R.layout.wheel_text_centered_dark_back);
        adapter.c(R.id.text);
        adapter.a(Color.WHITE);
        a(adapter);
        a(this);
        // Starts on wheel index 6, which is the value 7 since the adapter counts from 1.
        a_(6);
    }

    @Override
    public final void a(int i) {

        // Reads the shown value back from the adapter, so the index offset never has to be worked
        // out here.
        int value = Integer.valueOf(String.valueOf(adapter.d(i)));
        CycleApplication.prefs.getMenstrualDays().put(value);
    }
}
