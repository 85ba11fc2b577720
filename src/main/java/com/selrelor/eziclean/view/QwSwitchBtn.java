package com.selrelor.eziclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb (on: blue track, thumb on the right;
 * off: grey track, thumb on the left). A tap flips it and tells the listener; setChecked only
 * changes the drawing, so a screen can show a reported state without sending it back.
 */
public class QwSwitchBtn extends View {

    /**
     * Screens implement whichever of the two callbacks they use; both are called on a tap.
     */
    public interface CheckedChangeListener {
        default void onCheckedChanged(QwSwitchBtn switchBtn, boolean isChecked) {
        }

        default void onSwitchChanged(QwSwitchBtn switchBtn, boolean isChecked) {
        }
    }

    private boolean checked;
    private CheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public QwSwitchBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QwSwitchBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void toggle() {
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
            listener.onSwitchChanged(this, checked);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isSwitchOn() {
        return checked;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(!isEnabled() ? 0xFFE0E0E0 : checked ? 0xFF1565C0 : 0xFFBDBDBD);
        canvas.drawRoundRect(rect, r, r, paint);
        float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(checked ? w - r : r, r, r - inset, paint);
    }
}
