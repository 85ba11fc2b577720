package com.selrelor.eziclean.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One channel key of a wall switch. A tap flips it and tells the listener; setChecked only
 * changes what is shown, so a status refresh never sends a command back to the device.
 */
public class WallSwitchBtn extends TextView implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(WallSwitchBtn switchBtn, boolean isChecked);
    }

    private static final int COLOR_ON = 0xFF2E9E5B;
    private static final int COLOR_OFF = 0xFF9E9E9E;

    private boolean checked;
    private OnCheckedChangeListener listener;

    public WallSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        super.setOnClickListener(this);
        showState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        showState();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    private void showState() {
        setBackgroundColor(checked ? COLOR_ON : COLOR_OFF);
        setText(checked ? "ON" : "OFF");
    }
}
