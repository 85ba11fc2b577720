package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A list row that slides sideways: the first child is the row, the other children are menu items
 * laid out to its right. SwipeExpandableListView drives it (drag by a distance, fling with a
 * velocity, close, cancel); the row is open when the menu shows.
 */
public class SwipeItemLayout extends FrameLayout {

    public enum TouchMode {
        TAP, DRAG, FLING
    }

    private TouchMode touchMode = TouchMode.TAP;
    private final OverScroller scroller;
    private final int minFlingVelocity;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /** The SwipeItemLayout under (x, y) in the list's coordinates, or null. */
    public static View findSwipeItemAt(ViewGroup list, int x, int y) {
        Rect frame = new Rect();
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View child = list.getChildAt(i);
            child.getHitRect(frame);
            if (child.getVisibility() == View.VISIBLE && frame.contains(x, y)) {
                return findIn(child);
            }
        }
        return null;
    }

    private static View findIn(View view) {
        if (view instanceof SwipeItemLayout) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public TouchMode getTouchMode() {
        return touchMode;
    }

    public void setTouchMode(TouchMode mode) {
        if (mode != TouchMode.FLING && touchMode == TouchMode.FLING) {
            scroller.abortAnimation();
        }
        touchMode = mode;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /** Moves the row by dx pixels (positive to the right, which closes it). */
    public void drag(int dx) {
        scrollTo(clamp(getScrollX() - dx), 0);
    }

    /** Opens on a fling to the left, closes on one to the right, else settles to the nearer end. */
    public void fling(int xVelocity) {
        boolean open;
        if (xVelocity < -minFlingVelocity) {
            open = true;
        } else if (xVelocity > minFlingVelocity) {
            open = false;
        } else {
            open = getScrollX() > menuWidth() / 2;
        }
        settleTo(open ? menuWidth() : 0);
    }

    public void close() {
        settleTo(0);
    }

    /** A cancelled gesture leaves the row at the nearer end. */
    public void cancel() {
        fling(0);
    }

    private void settleTo(int target) {
        int start = getScrollX();
        if (start == target) {
            touchMode = TouchMode.TAP;
            return;
        }
        touchMode = TouchMode.FLING;
        scroller.startScroll(start, 0, target - start, 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (touchMode == TouchMode.FLING) {
            if (scroller.computeScrollOffset()) {
                scrollTo(clamp(scroller.getCurrX()), 0);
                postInvalidateOnAnimation();
            } else {
                touchMode = TouchMode.TAP;
            }
        }
    }

    private int clamp(int scrollX) {
        return Math.max(0, Math.min(menuWidth(), scrollX));
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = i == 0 ? width : child.getMeasuredWidth();
            child.layout(x, 0, x + childWidth, height);
            x += childWidth;
        }
    }
}
