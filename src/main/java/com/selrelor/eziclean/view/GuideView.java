package com.selrelor.eziclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selrelor.eziclean.R;

/**
 * First-use guide laid over the main screen. show(topInset) uncovers it below the given top
 * inset in pixels (the status bar the page leaves free, DeviceUtils.getDeviceValue); a tap
 * anywhere closes it.
 */
public class GuideView extends TextView {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        setTextColor(0xFFFFFFFF);
        setText(R.string.start_guide);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void show(int topInset) {
        setPadding(getPaddingLeft(), topInset, getPaddingRight(), getPaddingBottom());
        setVisibility(VISIBLE);
    }
}
