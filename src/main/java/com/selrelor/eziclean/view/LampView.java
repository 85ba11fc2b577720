package com.selrelor.eziclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the lamp: a round bulb filled with the lamp's current colour, on a grey outline so
 * that white and dark colours both show.
 */
public class LampView extends View {

    private final Paint bulbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bulbPaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        bulbPaint.setColor(color | 0xFF000000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - 4;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, bulbPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, outlinePaint);
    }
}
