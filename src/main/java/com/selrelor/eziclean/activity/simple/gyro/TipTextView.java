/*
 * A TextView tip that slides down by titleHeight pixels when shown and, through scheduleHide,
 * posts a TipTextFadeRunnable for itself one second later.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class TipTextView extends TextView {
	/**
	 * Distance in pixels the tip slides down; setTitleHeight changes it for later shows.
	 */
	int titleHeight = 147;
	long lastShowTime = 0;
	private static final int SHOW_DURATION = 400;
	private static final int HIDE_DURATION = 400;
	private static final int DELAY_MILLIS = 1000;
	public TipTextView(Context context) {
        super(context);
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setTitleHeight(int titleHeight){
    	this.titleHeight = titleHeight;
    }
    
	final void scheduleHide(){
		
		// A Handler built with no Looper argument binds to the calling thread, so this has to be
		// called from a thread with a Looper, such as the UI thread.
		Handler h = new Handler();
		h.postDelayed(new TipTextFadeRunnable(this), DELAY_MILLIS);
	}
	
	public void show(){
		// lastShowTime updates on every call, but the slide only starts when the view is GONE.
		lastShowTime = System.currentTimeMillis();
		if(getVisibility()==View.GONE){
			setVisibility(View.VISIBLE);
			TranslateAnimation slideAnim = new TranslateAnimation(0,0,0,titleHeight);
			slideAnim.setDuration(SHOW_DURATION);
			slideAnim.setFillAfter(true);
			startAnimation(slideAnim);
			slideAnim.setAnimationListener(new TipAnimationListener(this));
		}
	}
}
