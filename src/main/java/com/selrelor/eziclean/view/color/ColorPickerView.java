/*
 * Draws a colour disc and a marker for the shared ColorPickerModel, and turns touches on it into
 * hue and saturation. The disc is a hue sweep with a white-to-transparent radial gradient drawn
 * over it. Both shaders depend on the centre and radius, so they are built in onSizeChanged rather
 * than in onDraw. Each touch is converted to polar coordinates around the centre and written to
 * the model with this view as sender. Because the model skips the sender when it notifies, the
 * view redraws itself after each touch. Touches do nothing until setColorModel has been called.
 */
package com.selrelor.eziclean.view.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour disc: the angle around the centre is the hue, the distance from the centre the
 * saturation. Touching it sets hue and saturation on the model, keeping its value.
 */
public class ColorPickerView extends View implements ColorPickerModel.ColorChangeListener {

    private ColorPickerModel model;
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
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

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        // There are seven stops for six hues: i = 0..5 gives 0, 60 … 300 degrees, and i = 6 gives
        // 360 % 360 = 0. That last stop repeats red, so the sweep closes without a seam.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f * i / 6) % 360f, 1f, 1f});
        }
        huePaint.setShader(new SweepGradient(cx, cy, hues, null));
        // RadialGradient rejects a radius of zero or less, so a zero-size view keeps whatever
        // white shader it had before.
        if (radius() > 0) {
            whitePaint.setShader(new RadialGradient(cx, cy, radius(), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius(), huePaint);
        // The white layer is opaque at the centre and fades to transparent at the rim, so the
        // colour looks more saturated the farther it is from the centre.
        canvas.drawCircle(cx, cy, radius(), whitePaint);
        if (model != null) {
            // This uses the same angle convention as onTouchEvent: degrees from the +x axis with
            // screen y pointing down. A hue of 90 therefore puts the marker straight below the
            // centre, at saturation × radius from it.
            double angle = Math.toRadians(model.getHue());
            float r = model.getSaturation() * radius();
            canvas.drawCircle(cx + (float) (Math.cos(angle) * r), cy + (float) (Math.sin(angle) * r), 12, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero radius is ruled out here because saturation is divided by it below.
        if (model == null || radius() <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        // A cancelled gesture leaves the model at its last ACTION_MOVE value and never sends
        // TYPE_DONE.
        if (action == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // atan2 returns −180..180 degrees. A touch up and to the right (dx = 1, dy = −1) gives
        // −45, which is shifted to 315.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360f;
        }
        // Touches outside the disc give a saturation above 1, for example a distance of 150 with a
        // radius of 100 gives 1.5. The model clamps that to 1.
        float saturation = (float) Math.hypot(dx, dy) / radius();
        // ACTION_DOWN and ACTION_MOVE report TYPE_CHANGING; only ACTION_UP reports TYPE_DONE.
        int type = action == MotionEvent.ACTION_UP ? ColorPickerModel.TYPE_DONE : ColorPickerModel.TYPE_CHANGING;
        model.setHueSaturation(hue, saturation, this, type);
        invalidate();
        return true;
    }
}
