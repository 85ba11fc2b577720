/*
 * Click listener whose onClick does nothing; it never uses the activity it holds.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final TctCopyActivity activity;

    NoOpClickListener(TctCopyActivity copyActivity) {
        activity = copyActivity;
    }

    public void onClick(View view) {
    }
}
