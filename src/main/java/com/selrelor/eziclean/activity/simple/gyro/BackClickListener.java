/*
 * Click handler that finishes its TctSettingActivity, closing that screen whichever view was
 * clicked.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TctSettingActivity activity;

    BackClickListener(TctSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
