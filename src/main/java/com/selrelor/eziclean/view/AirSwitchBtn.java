package com.selrelor.eziclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round colour key of the humidifier's ring light; its colour is the view's background. A tap
 * selects it and tells the listener; setChecked only redraws, so a status refresh sends nothing.
 */
public class AirSwitchBtn extends View implements View.OnClickListener {

    public interface SwitchCheckListener {
        void onCheckedChanged(AirSwitchBtn btn, boolean isCheck);
    }

    private boolean checked;
    private SwitchCheckListener listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AirSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        super.setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(SwitchCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(true);
        if (listener != null) {
            listener.onCheckedChanged(this, true);
        }
    }

    /**
     * A checked key gets a white ring inside its edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            float stroke = Math.max(2, getWidth() / 10f);
            ringPaint.setStrokeWidth(stroke);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - stroke, ringPaint);
        }
    }
}
