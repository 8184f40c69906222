/*
 * A horizontal wheel offering the numbers 1 to 12. Whenever the wheel changes, it writes the
 * selected number to the menstrual-days preference.
 */
package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import antistatic.spinnerwheel.OnWheelChangedListener;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.app.CycleApplication;

public class MensDayPicker extends WheelHorizontalView implements OnWheelChangedListener {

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

        // The adapter covers 1 to 12, so item index i shows the value i + 1.
        adapter = new NumericWheelAdapter(getContext(), 1, 12);
        adapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        adapter.setItemTextResource(R.id.text);
        adapter.setTextColor(Color.WHITE);
        setViewAdapter(adapter);
        addChangingListener(this);
        // Index 6 selects the value 7.
        setCurrentItem(6);
    }

    @Override
    public final void onChanged(int i) {

        // The stored value is parsed back from the item's text rather than computed from the
        // index.
        int value = Integer.valueOf(String.valueOf(adapter.getItemText(i)));
        CycleApplication.prefs.getMenstrualDays().put(value);
    }
}
