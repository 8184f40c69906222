/*
 * Draws a cycle chart. An outer ring surrounds a gradient-filled disc that shows the remaining
 * days and today's date, with colored arcs for the period and the fertile window, rotated date
 * labels at their days, and an indicator turned to the current day. setCycleData works out every
 * day count and label text and asks for a redraw, and onDraw only reads those fields. Each day
 * maps to an angle of 8 degrees, clockwise from 12 o'clock, and the arcs, labels and indicator all
 * use that mapping. onSizeChanged records the size that the radius and center math depend on.
 */
package com.nordedor.girlycalcul.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import hirondelle.date4j.DateTime;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleCalendar;
import com.nordedor.girlycalcul.utils.DpUtils;

import java.util.TimeZone;

public class CircleView extends View {

	private String tag = CircleView.class.getSimpleName();
	private float width;
	private float height;
	private int strokeColor = 0xff5551a2;
	private float strokeWidth = 6;
	private float padding = 10;
	private int fillColor = 0xff5551a2;
	private float ringWidth = 70;
	private Paint ringPaint;
	private Paint fillPaint;
	/**
	 * The number of days after the ovulation day that the fertile arc and the fertile-end label
	 * reach.
	 */
	private int fertileWindow = 4;
	private int arcWidth = 30;
	
	/**
	 * Day 1 sits at 0 degrees, so day 45 sits at 352 degrees and day 46 is back at the top.
	 */
	private float degreesPerDay = 8;
	private DateTime startDate;
	private DateTime referenceDate;
	private int cycleDay;
	private int cycleLength;
	private PointF center;
	private String cycleStartText;
	private String periodEndText;
	private String ovulationText;
	private String fertileEndText;
	private String todayDateText;
	
	private int daysRemaining;
	private int currentDay;
	private static String remainingDaysLabel = "الأيام المتبقية";
	
	public CircleView(Context context) {
		super(context);
		initPaints();
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		// ringPaint
		ringPaint = new Paint();
		ringPaint.setColor(strokeColor);
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);

		// fillPaint
		fillPaint = new Paint();
		fillPaint.setColor(fillColor);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// getHeight() is still 0 when this runs from the constructor; onSizeChanged runs it again.
		fillPaint.setShader(new LinearGradient(0,0, 0, getHeight(),
                0xff8b42ae, 0xff615aa7,
                Shader.TileMode.MIRROR));
		

	}
	
	public final void setCycleData(DateTime start, DateTime ref, int cDay) {
		startDate = start;
		referenceDate = ref;
		cycleDay = cDay;
		
		if (startDate != null && referenceDate != null) {
			// cycleLength holds the number of days between the period end (start + cDay) and ref
			// minus 16. Example: start Mar 1, cDay 5, ref Mar 29 compares Mar 13 with Mar 6 and
			// gives 7, which puts ovulation on Mar 13 and the fertile end on Mar 17.
			cycleLength = Math.abs(referenceDate.minusDays(  15+1 ).numDaysFrom(startDate.plusDays( cycleDay)));
			cycleStartText = startDate.format("MM-DD");
			periodEndText = startDate.plusDays( cycleDay).format("MM-DD");
			ovulationText = startDate.plusDays( cycleDay + cycleLength).format("MM-DD");
			// The fertile end falls fertileWindow days after the ovulation day.
			fertileEndText = startDate.plusDays( cycleDay + cycleLength + fertileWindow).format("MM-DD");
			todayDateText = DateTime.now(TimeZone.getDefault()).format("YYYY-MM-DD");
			
			// When the isHijri preference is on, each text is rebuilt from the same dates after
			// they pass through CycleCalendar.toAltCalendar.
			if(CycleApplication.prefs.isHijri().get()) {
				todayDateText = CycleCalendar.toAltCalendar(DateTime.now(TimeZone.getDefault())).format("YYYY-MM-DD");
				cycleStartText = CycleCalendar.toAltCalendar(startDate).format("MM-DD");
				periodEndText = CycleCalendar.toAltCalendar(startDate.plusDays( cycleDay)).format("MM-DD");
				ovulationText = CycleCalendar.toAltCalendar(startDate.plusDays( cycleDay + cycleLength)).format("MM-DD");
				fertileEndText = CycleCalendar.toAltCalendar(startDate.plusDays( cycleDay + cycleLength + fertileWindow)).format("MM-DD");
			}
			// The value is absolute, so a ref date that has already passed still gives a positive
			// count.
			daysRemaining = Math.abs(referenceDate.numDaysFrom(DateTime.now(TimeZone.getDefault())));
			// The start date itself is day 1, so the indicator sits at the ring's first position.
			currentDay = startDate.numDaysFrom(DateTime.now(TimeZone.getDefault())) + 1;
			// currentDay is 0 when today is the day before start, and it is then shown as day 1;
			// dates further before start stay negative.
			if (currentDay == 0) currentDay = 1;
		}
		
		
		invalidate();
	}

	private float getOuterRadius() {
		// Half the smaller side: a 400x600 view gets an outer radius of 200 and, after subtracting
		// ringWidth 70, an inner radius of 130.
		return Math.min(width / 2, height / 2);
	}

	private PointF getCenter() {
		// The center is cached on first use; onSizeChanged drops it so a new size gets a new one.
		if (center == null) {
			center = new PointF(width / 2, height / 2);
		}
		return center;
	}

	private float getInnerRadius() {
		return getOuterRadius() - ringWidth;
	}

	private float dayToAngle(int day) {
		return (day - 1) * degreesPerDay;
	}

	// exactPixels: not "density independent" pixels
	private static float fitTextSize(Paint p, String s, float exactPixels) {
		// The size grows one pixel at a time until the text is at least exactPixels wide, and that
		// size is returned and left set on p; empty text returns exactPixels unchanged.
		if (TextUtils.isEmpty(s)) return exactPixels;
		float fontSizePixels = 0;
		int fontSizeSp = 0;
		do {
			fontSizeSp++;
			p.setTextSize(fontSizeSp);
		} while (p.measureText(s) < exactPixels);
		fontSizePixels = fontSizeSp;
		return fontSizePixels;
	}
	
	private void drawLabel (Canvas c, String text, int color, float divider, float x, float y){
		if (TextUtils.isEmpty(text)) return;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLT_Arabic_55_Roman.ttf"));
    	p.setTextAlign(Align.CENTER);
		p.setColor(Color.WHITE);
		// A larger divider means a narrower target, so divider 2 fits the text to half the inner
		// radius.
		p.setTextSize(fitTextSize(p, text, getInnerRadius() / divider));
		c.drawText(text, x, y, p);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// outer ring
		canvas.drawCircle(getCenter().x, getCenter().y, getOuterRadius(), ringPaint);

		// filled circle
		canvas.drawCircle(getCenter().x, getCenter().y, getInnerRadius(), fillPaint);
		
		// remaining days label
		drawLabel(canvas, remainingDaysLabel, Color.WHITE, 1.5f, width/2, height/2.7f);
		// today label
		drawLabel(canvas, "تاريخ اليوم", Color.WHITE, 2, width/2, height/1.5f);
		drawLabel(canvas, todayDateText, Color.WHITE, 2.1f, width/2, height/1.4f);

		// remaining days value
		String daysTxt = String.valueOf(daysRemaining);
    	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    	p.setTextAlign(Align.CENTER);
		p.setColor(Color.WHITE);
		p.setTextSize(fitTextSize(p, daysTxt, getInnerRadius() / 1.8f));
		Rect bounds = new Rect();
		p.getTextBounds(daysTxt, 0, daysTxt.length(), bounds);
		// Moving the baseline down by half the text height centers the digits vertically on the
		// middle of the view.
		canvas.drawText(daysTxt, width/2, height /2 + bounds.height()/2, p);
		
		// fertile window arc
		drawArcSegment(canvas, cycleDay+cycleLength, fertileWindow + 1, 0xff32c1c9);
		
		// period arc
		drawArcSegment(canvas, 1, cycleDay , 0xffcd2f90);
			
		// rotated texts; labels too close together are pushed one day apart
		int ovuStartTxt;   
		int ovuEndTxt = cycleDay+cycleLength;
		int endPeriodTxt ;
		// ovuEndTxt - cycleDay equals cycleLength. Below 2, the period-end label moves back one
		// day and the ovulation label forward one day: cycleDay 5 with cycleLength 1 puts them on
		// days 4 and 7 instead of 5 and 6.
		if(ovuEndTxt - cycleDay < 2) {
			endPeriodTxt = cycleDay -1;
			ovuStartTxt =   ovuEndTxt +1;
		} else {
			endPeriodTxt = cycleDay;
			ovuStartTxt =  ovuEndTxt;
		}
		
		drawRotatedLabel(canvas, cycleStartText, 1, 0xff98266a);
		drawRotatedLabel(canvas, periodEndText, endPeriodTxt, 0xff98266a);
		
		drawRotatedLabel(canvas, ovulationText, ovuStartTxt, 0xff299199);
		drawRotatedLabel(canvas, fertileEndText, ovuEndTxt+fertileWindow, 0xff299199);

		Drawable circleIcon = getResources().getDrawable(R.drawable.img_indicator);
		// The indicator is 50 dp wide and 50 dp tall, centered horizontally, with its bottom edge
		// on the top of the outer ring; rotating about the view center then carries it to the
		// current day.
		circleIcon.setBounds((int)(width/2) - DpUtils.dpToPx(getContext(), 25), (int)(height/2 - getOuterRadius()) - DpUtils.dpToPx(getContext(), 50), (int)(width/2) + DpUtils.dpToPx(getContext(), 25), (int)(height/2 - getOuterRadius()));
		canvas.save();
		canvas.rotate(dayToAngle(currentDay), width/2, height/2);
		circleIcon.draw(canvas);
		canvas.restore(); 
		
		// current day number, kept upright inside the indicator
		canvas.save();
		canvas.rotate(dayToAngle(currentDay), width/2, height/2);
		String dayTxt = String.valueOf(currentDay);
    	Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    	p1.setTextAlign(Align.CENTER);
		p1.setColor(Color.WHITE);
		p1.setTextSize(fitTextSize(p1, dayTxt, getInnerRadius() / 8.5f));
		// p1 only measures the text height for the baseline offset, while drawLabel fits its own
		// size with the same divider.
		Rect bounds1 = new Rect();
		p1.getTextBounds(dayTxt, 0, dayTxt.length(), bounds1);
		// Rotating back around the indicator's center keeps the text at the indicator's position
		// but turns it upright.
		canvas.rotate(-dayToAngle(currentDay), circleIcon.getBounds().centerX(),circleIcon.getBounds().centerY());
		drawLabel(canvas, String.valueOf(currentDay), Color.WHITE, 8.5f, circleIcon.getBounds().centerX(),circleIcon.getBounds().centerY() + bounds1.height()/ 2);  		     
		canvas.restore();
	}
	
	private void drawArcSegment(Canvas canvas, int startDay, int sweepDay, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(arcWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		RectF oval = new RectF();
		oval.set(getCenter().x - getOuterRadius(),getCenter().y - getOuterRadius(), getCenter().x + getOuterRadius(), getCenter().y + getOuterRadius());
		// Canvas arc angles start at 3 o'clock, so adding 270 puts day 1 at 12 o'clock. The sweep
		// is dayToAngle(sweepDay), so the arc covers sweepDay days counting its start.
		canvas.drawArc(oval, 270 + dayToAngle(startDay), dayToAngle(sweepDay), false, paint);		
	}
	
	private void drawRotatedLabel(Canvas c, String text, int day, int color) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    	p.setTextAlign(Align.CENTER);
		p.setColor(color);
		p.setTextSize(fitTextSize(p, "" + text, getInnerRadius() / 3.5f));
		Rect bounds = new Rect();
		p.getTextBounds(String.valueOf(text), 0, String.valueOf(text).length(), bounds);
		
		c.save();
		float angle = dayToAngle(day);
		c.rotate(angle, width/2, height/2);
		// flip labels on the lower half so they are not upside down
		if (angle < 270 && angle > 90) {
			// The pivot lies half the text height above the baseline, so a flipped label stays in
			// the same band of the ring.
			c.rotate(180, width/2, height/2 - getOuterRadius() + ringWidth - 10 - bounds.height()/2);
		}
		// Before rotation, the baseline sits ringWidth - 10 pixels below the top of the outer
		// circle.
		c.drawText("" + text, width/2, height/2 - getOuterRadius() + ringWidth - 10 , p);
		c.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The cached center is dropped and the gradient rebuilt for the new height.
		width = w;
		height = h;
		center = null;
		initPaints();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The desired size is twice padding (20 px): EXACTLY keeps the given size, AT_MOST takes
		// the smaller of 20 and the limit, and UNSPECIFIED gets 20.
		int desiredWidth = (int) padding * 2;
		int desiredHeight = (int) padding * 2;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			if (widthMode == MeasureSpec.AT_MOST) {
				widthSize = Math.min(desiredWidth, widthSize);
			} else {
				widthSize = desiredWidth;
			}
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			if (heightMode == MeasureSpec.AT_MOST) {
				heightSize = Math.min(desiredHeight, heightSize);
			} else {
				heightSize = desiredHeight;
			}
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	public final String getCycleStartText() {
		return cycleStartText;
	}

	public final String getPeriodEndText() {
		return periodEndText;
	}

	public final String getOvulationText() {
		return ovulationText;
	}

	public final String getFertileEndText() {
		return fertileEndText;
	}

	public final String getCurrentDayText() {
		// This is "0" until setCycleData has been called with both dates set.
		return "" + currentDay;
	}
}
