// Stand-in for daimajia swipe's SwipeLayout: a row whose last child (the surface) slides left, by
// a drag or by open(), to uncover the child below it (the buttons); close() slides it back.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Slides the last child left, by translation and at most the first child's width, on a horizontal
 * drag beyond the touch slop or on open(); releasing past half that width opens it, otherwise it
 * closes. Unlike the library, which offers several drag edges and show modes, this stub only ever
 * uncovers from the right.
 */
public class SwipeLayout extends FrameLayout {
    private boolean swipeEnabled = true;
    private boolean open;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int dragDistance() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    private void moveTo(float x, boolean smooth) {
        View s = surface();
        if (s == null)
            return;
        if (smooth)
            s.animate().translationX(x).setDuration(200).start();
        else
            s.setTranslationX(x);
    }

    public void open(boolean smooth) {
        open = true;
        moveTo(-dragDistance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        open = false;
        moveTo(0, smooth);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View s = surface();
        if (s != null && !dragging)
            s.setTranslationX(open ? -dragDistance() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled)
            return super.onTouchEvent(ev);
        float dx = ev.getX() - downX + (open ? -dragDistance() : 0);
        float x = Math.max(-dragDistance(), Math.min(0, dx));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (x < -dragDistance() / 2f)
                    open(true);
                else
                    close(true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
