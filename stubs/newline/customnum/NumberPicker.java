// Stand-in for the custom number picker library's picker: the platform NumberPicker with short
// setters and display names for the values 1..n. (written for this project)
package newline.customnum;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

public class NumberPicker extends android.widget.NumberPicker {

    /** names[v - 1] is shown for value v, or null to show plain numbers. */
    private String[] names;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The current value. */
    public int b() {
        return getValue();
    }

    /** Sets the minimum value. */
    public void b(int min) {
        setDisplayedValues(null);
        setMinValue(min);
        applyNames();
    }

    /** Sets the maximum value. */
    public void c(int max) {
        setDisplayedValues(null);
        setMaxValue(max);
        applyNames();
    }

    /** Sets the current value. */
    public void a(int value) {
        setValue(value);
    }

    /** Display names, names[0] being the name of the value 1. */
    public void a(String[] names) {
        this.names = names;
        setDisplayedValues(null);
        applyNames();
    }

    /** Turns wrapping of the selector wheel on or off. */
    public void a(boolean wrap) {
        setWrapSelectorWheel(wrap);
    }

    /** Sets the listener told about value changes made by the user. */
    public void a(final f listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.a(NumberPicker.this, newVal);
            }
        });
    }

    /** Shows the names for the current range, when the names cover it. */
    private void applyNames() {
        int min = getMinValue();
        int max = getMaxValue();
        if (names != null && min >= 1 && max <= names.length && min <= max) {
            setDisplayedValues(Arrays.copyOfRange(names, min - 1, max));
        }
    }

    public interface f {
        void a(NumberPicker picker, int newValue);
    }
}
