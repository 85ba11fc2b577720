/*
 * Stand-in for the wheel of the Android-PickerView library (com.bigkoo.pickerview.lib.WheelView),
 * which no registry serves here; written from this app's calls only: a vertical wheel of text
 * items that the finger drags, that settles on the nearest item when let go and then tells its
 * OnItemSelectedListener.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.wheel.view.listener.OnItemSelectedListener;
import core.picker.wheel.adapter.ListWheelAdapter;

/**
 * Shows five rows, the selected item in the middle between two lines. A cyclic wheel runs on from
 * its last item to its first; any other one stops at both ends. setCurrentItem tells no listener.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListWheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int currentItem;
    private float textSize;
    /** How far the finger has moved the rows since the selected item last changed, in pixels. */
    private float dragOffset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f);
    }

    public void setAdapter(ListWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = normalise(currentItem);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The item text size in sp; a row is twice as high. */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        currentItem = normalise(index);
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * 2f;
    }

    private int normalise(int index) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    /** Moves the selection by one row; false at either end of a wheel that is not cyclic. */
    private boolean step(int direction) {
        int next = currentItem + direction;
        if (!cyclic && (next < 0 || next >= count())) {
            return false;
        }
        currentItem = normalise(next);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float h = itemHeight();
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        int n = count();
        if (n == 0) {
            return;
        }
        paint.setTextSize(textSize);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = normalise(index);
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + i * h + dragOffset;
            paint.setColor(i == 0 ? 0xFF212121 : 0xFF9E9E9E);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Rows follow the finger; past half a row the next item becomes the selected one.
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                while (dragOffset > h / 2) {
                    if (!step(-1)) {
                        dragOffset = h / 2;
                        break;
                    }
                    dragOffset -= h;
                }
                while (dragOffset < -h / 2) {
                    if (!step(1)) {
                        dragOffset = -h / 2;
                        break;
                    }
                    dragOffset += h;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(this, currentItem);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
