/*
 * Draws a horizontal brightness bar for the shared ColorPickerModel and sets the model's value
 * from touches on it. Hue and saturation can change from the disc at any time, so the gradient is
 * rebuilt on every draw. The view redraws on any model change.
 */
package com.selrelor.eziclean.view.color;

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
 * Brightness bar: dark on the left, the model's colour at full value on the right. Touching it
 * sets the model's value from the finger's x position.
 */
public class ValueView extends View implements ColorPickerModel.ColorChangeListener {

    private ColorPickerModel model;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setColorModel(ColorPickerModel model) {
        this.model = model;
        model.addListener(this);
        invalidate();
    }

    @Override
    public void onColorChanged(ColorPickerModel model, int type, int source) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero width would give a degenerate gradient, and onTouchEvent would divide by it.
        if (model == null || getWidth() == 0) {
            return;
        }
        // The value is forced to 1 so that the right end always shows the full-brightness colour,
        // whatever the current value is.
        int full = Color.HSVToColor(new float[]{model.getHue(), model.getSaturation(), 1f});
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK, full, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        // For example, a value of 0.25 on a 400 px bar puts the 8 px marker outline at x = 100.
        float x = model.getValue() * getWidth();
        canvas.drawRect(x - 4, 0, x + 4, getHeight(), markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (model == null || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture leaves the value where the last move put it.
            return true;
        }
        int type = action == MotionEvent.ACTION_UP ? ColorPickerModel.TYPE_DONE : ColorPickerModel.TYPE_CHANGING;
        // Positions past either edge fall outside 0..1 and the model clamps them. A touch at x =
        // −20 on a 400 px bar gives −0.05, which becomes 0.
        model.setValue(event.getX() / getWidth(), this, type);
        invalidate();
        return true;
    }
}
