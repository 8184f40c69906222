// Stand-in for the sliding menu library's side menu: a FrameLayout holding the menu ("behind") under
// the activity's content ("above"); toggle() shows the menu and moves the content aside, without
// animation. (written for this project)
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private final Activity activity;
    private final FrameLayout behind;
    private final FrameLayout above;
    /** 0: menu on the left, 1: menu on the right. */
    private int mode;
    private int touchModeAbove;
    private int shadowWidth;
    private Drawable shadow;
    /** Width of the content still visible while the menu is open. */
    private int behindOffset;
    private float fadeDegree;
    private boolean showing;

    public SlidingMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        behind = new FrameLayout(activity);
        behind.setVisibility(INVISIBLE);
        above = new FrameLayout(activity);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateBehindMargins();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        // Kept but unused: no swipe opens or closes this menu, unlike the library, where this mode
        // decides where a swipe may start.
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int res) {
        shadowWidth = getResources().getDimensionPixelSize(res);
        invalidate();
    }

    public void setShadowDrawable(int res) {
        shadow = ContextCompat.getDrawable(getContext(), res);
        invalidate();
    }

    public void setBehindOffsetRes(int res) {
        behindOffset = getResources().getDimensionPixelSize(res);
        updateBehindMargins();
    }

    public void setFadeDegree(float fadeDegree) {
        // Kept but unused; the library fades the menu by this degree while it slides.
        this.fadeDegree = fadeDegree;
    }

    /**
     * Moves the activity's current content into this menu's front view and puts this menu in the
     * activity's content container in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        above.removeAllViews();
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            content.removeViewAt(0);
            above.addView(child, params);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu layout into the view under the content. */
    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutRes, behind, true);
    }

    /** Opens the menu when closed, closes it when open. */
    public void toggle() {
        showing = !showing;
        applyState();
    }

    public boolean isMenuShowing() {
        return showing;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyState();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadow strip lies on the menu side of the moved content's edge.
        if (showing && shadow != null && shadowWidth > 0) {
            int edge;
            if (mode == 1) {
                edge = (int) (above.getRight() + above.getTranslationX());
                shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
            } else {
                edge = (int) (above.getLeft() + above.getTranslationX());
                shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            }
            shadow.draw(canvas);
        }
    }

    private void updateBehindMargins() {
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        // Mode 2, the library's menus on both sides, is laid out here as a left menu.
        params.leftMargin = mode == 1 ? behindOffset : 0;
        params.rightMargin = mode == 1 ? 0 : behindOffset;
        behind.setLayoutParams(params);
    }

    private void applyState() {
        int shift = showing ? Math.max(getWidth() - behindOffset, 0) : 0;
        above.setTranslationX(mode == 1 ? -shift : shift);
        behind.setVisibility(showing ? VISIBLE : INVISIBLE);
        invalidate();
    }
}
