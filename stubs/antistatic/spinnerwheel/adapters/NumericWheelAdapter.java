// Stand-in for the spinner wheel library's numeric adapter: the numbers min..max, each shown in
// a TextView of the given item layout. (written for this project)
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class NumericWheelAdapter extends BaseAdapter {

    private final Context context;
    private final int min;
    private final int max;
    private int layoutRes;
    private int textViewId;
    private Integer textColor;

    public NumericWheelAdapter(Context context, int min, int max) {
        this.context = context;
        this.min = min;
        this.max = max;
    }

    /** Item layout. */
    public void setItemResource(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /** Id of the TextView inside the item layout. */
    public void setItemTextResource(int textViewId) {
        this.textViewId = textViewId;
    }

    /** Text colour of the items. */
    public void setTextColor(int color) {
        this.textColor = color;
        notifyDataSetChanged();
    }

    /** The text of the item at index: the number min + index. */
    public CharSequence getItemText(int index) {
        // Any index gives min + index here, while the library's adapter gives null for an index
        // outside 0..count-1.
        return String.valueOf(min + index);
    }

    @Override
    public int getCount() {
        return max - min + 1;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        TextView text = (TextView) view.findViewById(textViewId);
        text.setText(getItemText(position));
        if (textColor != null) {
            text.setTextColor(textColor);
        }
        return view;
    }
}
