package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nordedor.girlycalcul.R;

/**
 * Draws calendar markers around a TextView's text: an optional underline, solid or dashed, and a
 * filled circle with a ring in the cycle or egg colour plus a short connector line at one side.
 * The setters only store flags. onDraw reads them on each pass and paints the shapes before
 * calling super.onDraw, so the text lies on top. Only setPaintColor calls invalidate; after the
 * other setters the caller must trigger a redraw. The marker id and index are only stored and
 * returned.
 */
public class SquareTextView extends TextView {
    /**
     * Compared as plain ints against type and position. Type 0 picks the cycle colour and any
     * other value picks the egg colour.
     */
    public static int TYPE_CYCLE = 0;
    public static int TYPE_OVULATION = 1;
    public static int POSITION_START = 0;
    public static int POSITION_END = 1;

    /**
     * Shared by the underline, the connector and the circle ring; onDraw and setPaintColor change
     * its colour.
     */
    Paint strokePaint;
    Paint fillPaint;
    Paint unusedPaint;

    boolean showLine = false;
    boolean dashed = false;
    boolean showCircle = false;
    /**
     * The default of -1 is not POSITION_START, so an unset position draws the end-side connector.
     */
    int position = -1;
    int type = 0;
    int markerId = -1;
    int markerIndex = -1;

    public int markerColor = -1;

    public SquareTextView(Context context) {
        super(context);
        strokePaint = new Paint();
        fillPaint = new Paint();
        unusedPaint = new Paint();

        initPaints();
    }



    public SquareTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        strokePaint = new Paint();
        fillPaint = new Paint();
        unusedPaint = new Paint();

        initPaints();
    }

    public SquareTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        strokePaint = new Paint();
        fillPaint = new Paint();
        unusedPaint = new Paint();

        initPaints();
    }

    /**
     * Both paints start in cycle_color; strokes are 6 px wide with round joins.
     */
    private void initPaints() {
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(6f);
        strokePaint.setColor(getResources().getColor(R.color.cycle_color));
        strokePaint.setStyle(Paint.Style.STROKE); // only make it stroke
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.cycle_color));
        fillPaint.setStyle(Paint.Style.FILL);
    }



    private void drawSegment(Canvas c, int x0, int y0, int x1, int y1) {
        if (dashed) {
            // Dash pattern of 15, 4, 5 written out twice, since Android needs an even count, so on
            // and off lengths alternate across cycles.
            strokePaint.setPathEffect(new DashPathEffect(new float[]{15, 4, 5, 15, 4, 5}, 0));

            Path path = new Path();
            path.moveTo(x0, y0);
            path.lineTo(x1, y1);

            c.drawPath(path, strokePaint);
        } else {
            // reset clears the dash effect left by an earlier dashed draw. The colour is saved
            // first because reset also clears it, and the other settings are restored as in
            // initPaints.
            int color = strokePaint.getColor();

            strokePaint.reset();

            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(6f);
            strokePaint.setColor(color);
            strokePaint.setStyle(Paint.Style.STROKE); // only make it stroke
            strokePaint.setStrokeJoin(Paint.Join.ROUND);


            c.drawLine(x0, y0, x1, y1, strokePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (showLine) {
            // draw a line under the TextView
            int y = getHeight() - getHeight() / 4;
            drawSegment(canvas, 0, y, getWidth(), y);
        }

        if (showCircle) {
            // Text turns white while the circle is shown so it reads against the filled disc.
            setTextColor(Color.WHITE);

			if (type == TYPE_CYCLE) {
                fillPaint.setColor(getResources().getColor(R.color.cycle_color));
                strokePaint.setColor(getResources().getColor(R.color.cycle_color));
            } else {
                fillPaint.setColor(getResources().getColor(R.color.egg_color));
                strokePaint.setColor(getResources().getColor(R.color.egg_color));
            }


            // The start connector runs from x 0 to 26. The end connector runs from height - 5 to
            // the right edge, so with height 80 and width 100 it spans 75 to 100.
            if (position == POSITION_START) {
                int y = getHeight() - getHeight() / 4;
                drawSegment(canvas, 0, y, 26, y);
            } else {
                int y = getHeight() - getHeight() / 4;
                drawSegment(canvas, getHeight() - 5, y, getWidth(), y);
            }

            // The fill radius is height/2 - 10 and sits inside the ring radius of height/2 - 5.
            // With height 80 these are 30 and 35, and the 6 px stroke makes the ring span 32 to
            // 38.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - 10, fillPaint);

            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - 5, strokePaint);
        }

        super.onDraw(canvas);
    }

    /**
     * The only setter that requests a redraw. The chosen colour is replaced in onDraw whenever the
     * circle is shown.
     */
    public final void setPaintColor(int paintColor) {
        strokePaint.setColor(paintColor);
        invalidate();
    }

    public final void setLineVisible(boolean lineVisible) {
        showLine = lineVisible;
    }

    public final void setDashed(boolean enabled) {
        this.dashed = enabled;
    }

    public final boolean isCircleVisible() {
        return showCircle;
    }

    public final void setCircleVisible(boolean circleVisible) {
        showCircle = circleVisible;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getType() {
        return type;
    }

    public final int getPosition() {
        return position;
    }

    public final int getMarkerId() {
        return markerId;
    }

    public final void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    public final int getMarkerIndex() {
        return markerIndex;
    }

    public final void setMarkerIndex(int markerIndex) {
        this.markerIndex = markerIndex;
    }
}
