package com.selrelor.eziclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery level of a device card: an outline with a cap, filled in proportion to the level
 * (green, red at 20% and below, blue while charging), and the percentage beside it. A negative
 * level means no reading: nothing is drawn. A custom device shows the percentage only.
 */
public class BatteryView extends View {
    private int power = -100;
    private boolean charging;
    private boolean custom;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power, boolean charging, boolean custom) {
        this.power = Math.min(power, 100);
        this.charging = charging;
        this.custom = custom;
        setContentDescription(power < 0 ? "" : this.power + "%");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (64 * density), widthMeasureSpec),
                resolveSize((int) (14 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (power < 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float h = getHeight();
        float bodyW = custom ? 0 : 24 * density;
        if (!custom) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(0xFF616161);
            rect.set(density, density, bodyW, h - density);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(bodyW, h / 3f, bodyW + 2 * density, h * 2f / 3f, paint);
            paint.setColor(charging ? 0xFF1E88E5 : power <= 20 ? 0xFFE53935 : 0xFF43A047);
            float inner = bodyW - 4 * density;
            canvas.drawRect(3 * density, 3 * density, 3 * density + inner * power / 100f, h - 3 * density, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF424242);
        paint.setTextSize(h * 0.8f);
        canvas.drawText(power + "%", bodyW + 5 * density, h * 0.8f, paint);
    }
}
