// Stand-in for the custom number picker library's picker: the platform NumberPicker with display
// names for the values 1..n that follow the value range. (written for this project)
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

    /** Sets the minimum value. */
    @Override
    public void setMinValue(int min) {
        setDisplayedValues(null);
        super.setMinValue(min);
        applyNames();
    }

    /** Sets the maximum value. */
    @Override
    public void setMaxValue(int max) {
        setDisplayedValues(null);
        super.setMaxValue(max);
        applyNames();
    }

    /** Display names, names[0] being the name of the value 1. */
    public void setValueNames(String[] names) {
        this.names = names;
        setDisplayedValues(null);
        applyNames();
    }

    /** Shows the names for the current range, when the names cover it. */
    private void applyNames() {
        int min = getMinValue();
        int max = getMaxValue();
        if (names != null && min >= 1 && max <= names.length && min <= max) {
            setDisplayedValues(Arrays.copyOfRange(names, min - 1, max));
        }
    }
}
