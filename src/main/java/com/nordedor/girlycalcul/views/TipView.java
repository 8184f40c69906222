package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.util.AttributeSet;

import com.simplealertdialog.SimpleAlertDialog;
import com.nordedor.girlycalcul.cycle.CycleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a randomly chosen tip from CycleInfo.articles in a dialog that hosts this view and cannot
 * be cancelled. Tips are drawn without repeats until the list is empty; the next call refills it.
 */
public class TipView extends LinearLayout {
    protected TextView titleView;

    protected TextView contentView;

    protected List<Integer> tipIndices = new ArrayList<Integer>();
    protected List<String> tips = new ArrayList<String>();

    SimpleAlertDialog dialog;
    Random random;

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void showTip(Context context) {
		if (tips.isEmpty()) {
			tips.clear();
			for (String article : CycleInfo.articles) {
				tips.add(article);
			}
		}

        if (random == null)
            random = new Random();

		// Picks an index from 0 to size - 1, and the removal below makes each article appear once
		// per round. For example, 5 articles give 5 calls without a repeat, then a refill. If
		// articles is empty, nextInt(0) throws IllegalArgumentException.
		int tipIndex = random.nextInt(tips.size());

        contentView.setText(tips.get(tipIndex));

        tips.remove(tipIndex);

		// The dialog is built once and reused, so the view is attached to it only once; later
		// calls just show it again if it is hidden.
		if (dialog == null) {
			dialog = new SimpleAlertDialog(context);
			dialog.setView(this);
			dialog.setCancelable(false);
        }

		if (!dialog.isShowing()) {
			dialog.show();
		}
    }

}
