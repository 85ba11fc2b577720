/*
 * A horizontal touch position becomes a whole number from 0 to 100; the vertical position is
 * ignored. onSizeChanged stretches a gradient between two fixed colours across the width, and
 * onTouchEvent clamps the touch, moves the marker and passes only the number, never a colour, to
 * the listener, which must map it itself.
 */
package com.selrelor.eziclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour temperature field for white light: warm on the left, cool on the right. The position is
 * given as 0 (warmest) to 100 (coolest). The listener hears the start of a pick, the position
 * while the finger moves (onColorSelected) and the position where it is lifted (onColorChanged).
 */
public class SquareColorPickerView2 extends View {

    public interface ColorChangeListener {
        void onColorPickStart(SquareColorPickerView2 view);

        void onColorSelected(SquareColorPickerView2 view, int pos);

        void onColorChanged(SquareColorPickerView2 view, int pos);
    }

    private static final int WARM = 0xFFFFB15C;
    private static final int COOL = 0xFFD6E4FF;

    private ColorChangeListener listener;
    private final Paint fieldPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float markerX = -1;

    public SquareColorPickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorPickerChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans exactly 0 to w, the same range that onTouchEvent scales to 0–100, so
        // the marker's position and the reported number agree.
        fieldPaint.setShader(new LinearGradient(0, 0, w, 0, WARM, COOL, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), fieldPaint);
        // markerX is -1 until the first touch, so no marker is drawn before it.
        if (markerX >= 0) {
            // An 8-pixel bar through the full height, centred on the touch; at either edge half of
            // it falls outside the view.
            canvas.drawRect(markerX - 4, 0, markerX + 4, getHeight(), markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the width is checked because pos is computed from x alone and divides by it.
        if (getWidth() == 0) {
            return false;
        }
        markerX = Math.max(0, Math.min(getWidth(), event.getX()));
        // For width 400 and x 123 this is 30.75, rounded to 31; a drag past the right edge is
        // clamped to 400 and gives 100.
        int pos = Math.round(100f * markerX / getWidth());
        invalidate();
        if (listener == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onColorPickStart(this);
                listener.onColorSelected(this, pos);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onColorSelected(this, pos);
                break;
            case MotionEvent.ACTION_UP:
                listener.onColorChanged(this, pos);
                break;
            // ACTION_CANCEL lands here, so a cancelled pick never reaches onColorChanged.
            default:
                break;
        }
        return true;
    }
}
