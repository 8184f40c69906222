// Stand-in for the spinner wheel library's horizontal wheel: a platform Gallery showing a
// NumericWheelAdapter, telling its listeners the new index whenever the selection changes.
// (written for this project)
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class WheelHorizontalView extends Gallery {

    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private int lastIndex = -1;

    public WheelHorizontalView(Context context) {
        super(context);
        init();
    }

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The platform's gallery style overlaps the items; keep a small gap between them instead.
        setSpacing(Math.round(2 * getResources().getDisplayMetrics().density));
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Sets the adapter; the first item becomes the selection. */
    public void setViewAdapter(NumericWheelAdapter adapter) {
        lastIndex = adapter.getCount() > 0 ? 0 : -1;
        setAdapter(adapter);
    }

    /** Selects the item at index. */
    public void setCurrentItem(int index) {
        setSelection(index);
        selected(index);
    }

    /** Adds a listener told the new index on every selection change. */
    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedIndex() {
        return getSelectedItemPosition();
    }

    private void selected(int index) {
        if (index == lastIndex) {
            return;
        }
        lastIndex = index;
        for (OnWheelChangedListener listener : listeners) {
            listener.onChanged(index);
        }
    }
}
