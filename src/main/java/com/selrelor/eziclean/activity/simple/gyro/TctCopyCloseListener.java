/*
 * Click listener that finishes the TctCopyActivity it was created with, so any click closes that
 * screen.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

class TctCopyCloseListener implements
        View.OnClickListener {

    final TctCopyActivity activity;

    TctCopyCloseListener(TctCopyActivity copyActivity) {
        activity = copyActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
