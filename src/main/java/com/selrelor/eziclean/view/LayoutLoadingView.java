package com.selrelor.eziclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-page loading cover (R.id.all_view_loading): a spinner over the page until the first data
 * arrives. release() takes it away for good and drops the spinner.
 */
public class LayoutLoadingView extends FrameLayout {
    private ProgressBar progressBar;

    public LayoutLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void release() {
        setVisibility(GONE);
        if (progressBar != null) {
            removeView(progressBar);
            progressBar = null;
        }
    }
}
