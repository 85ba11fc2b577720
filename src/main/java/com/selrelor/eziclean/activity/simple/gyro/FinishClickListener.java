/*
 * Closes the edit screen when clicked.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TctEditActivity activity;

    FinishClickListener(TctEditActivity tctEditActivity) {
        activity = tctEditActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
