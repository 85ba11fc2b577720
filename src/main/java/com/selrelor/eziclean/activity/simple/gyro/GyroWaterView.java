package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selrelor.eziclean.R;

/**
 * The water mark under a mode button of the QT360 screen: a drop-coloured bar, pale while the
 * button is disabled.
 */
public class GyroWaterView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GyroWaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.gyro_water));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(isEnabled() ? 255 : 90);
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
    }
}
