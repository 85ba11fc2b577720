/*
 * On each long click, starts a new thread that runs the button's RepeatRunnable, and returns true
 * to consume the event.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

class LongClickStarter implements View.OnLongClickListener {

    final LongClickButton button;

    LongClickStarter(LongClickButton longClickButton) {
        button = longClickButton;
    }

    public boolean onLongClick(View view) {
        Thread thread = new Thread(button.new RepeatRunnable());
        thread.start();
        return true;
    }
}
