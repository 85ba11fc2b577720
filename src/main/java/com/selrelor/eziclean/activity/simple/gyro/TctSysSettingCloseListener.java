/*
 * Click handler that finishes its TctSysSettingActivity, closing that settings screen whichever
 * view was clicked.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

class TctSysSettingCloseListener implements View.OnClickListener {
    final TctSysSettingActivity activity;

    TctSysSettingCloseListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
