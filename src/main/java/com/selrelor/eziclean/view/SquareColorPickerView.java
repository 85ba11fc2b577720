/*
 * Touches map to colours here by the same rule that paints the field. onSizeChanged builds two
 * gradient shaders sized to the view, onDraw stacks them, and onTouchEvent clamps the touch, keeps
 * it as the marker and converts it with colorAt, so the reported colour matches the pixel under
 * the finger.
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
 * Square colour field: hue runs from left to right, saturation from full at the top to white at
 * the bottom. The callback hears the start of a pick, each colour while dragging, and the colour
 * where the finger is lifted.
 */
public class SquareColorPickerView extends View {

    public interface SquareColorPickerCallback {
        void onPickStarted(SquareColorPickerView view);

        void onColorChanging(SquareColorPickerView view, int color);

        void onColorSelected(SquareColorPickerView view, int color);
    }

    private SquareColorPickerCallback callback;
    private final Paint huePaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float markerX = -1;
    private float markerY = -1;

    public SquareColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorPickerChangeListener(SquareColorPickerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Seven stops at 0, 60, ... 360 degrees; the last wraps to 0 through % 360, so both edges
        // are red, and the null positions spread the stops evenly across the width.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f * i / 6) % 360f, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        // Transparent white at the top to opaque white at the bottom, laid over the hues, gives
        // the same fall in saturation that colorAt computes from y.
        whitePaint.setShader(new LinearGradient(0, 0, 0, h, 0x00FFFFFF, Color.WHITE, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), whitePaint);
        // markerX stays -1 until the first touch, so no marker shows before a pick.
        if (markerX >= 0) {
            canvas.drawCircle(markerX, markerY, 12, markerPaint);
        }
    }

    /**
     * The colour at a point, at full brightness.
     */
    private int colorAt(float x, float y) {
        // For width 300 and x 150 the hue is 180; x equal to the width gives 360, which % 360
        // turns back to 0, red, as drawn at the right edge.
        float hue = 360f * Math.max(0f, Math.min(1f, x / getWidth()));
        float saturation = 1f - Math.max(0f, Math.min(1f, y / getHeight()));
        return Color.HSVToColor(new float[]{hue % 360f, saturation, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the size is zero and colorAt would divide by it.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamping holds a drag outside the view at the nearest edge colour.
        markerX = Math.max(0, Math.min(getWidth(), event.getX()));
        markerY = Math.max(0, Math.min(getHeight(), event.getY()));
        int color = colorAt(markerX, markerY);
        invalidate();
        // Without a callback the touch is still consumed, so the marker keeps following the
        // finger.
        if (callback == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                callback.onPickStarted(this);
                callback.onColorChanging(this, color);
                break;
            case MotionEvent.ACTION_MOVE:
                callback.onColorChanging(this, color);
                break;
            case MotionEvent.ACTION_UP:
                callback.onColorSelected(this, color);
                break;
            // ACTION_CANCEL lands here, so a cancelled pick never reaches onColorSelected.
            default:
                break;
        }
        return true;
    }
}
