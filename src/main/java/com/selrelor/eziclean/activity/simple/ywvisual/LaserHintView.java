/*
 * Shows a text view that hides itself after a posted delay, with both setters writing the same
 * text and returning the view so a call can be chained into show().
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A one-line hint over the laser map: set the text, then show() it for two seconds.
 */
public class LaserHintView extends TextView {

    private static final long SHOW_MS = 2000L;
    private final Runnable hideTask = new HideTask();

    public LaserHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaserHintView setHint(String hint) {
        setText(hint);
        return this;
    }

    public LaserHintView setMessage(String message) {
        setText(message);
        return this;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the countdown on each show(), so a second hint
        // shown at 1.5 s stays a full 2 s instead of vanishing at 0.5 s.
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_MS);
    }

    private class HideTask implements Runnable {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    }
}
