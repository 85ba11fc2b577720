package com.selrelor.eziclean.activity.robot;

import android.view.View;

/**
 * The add button: adds an appointment at the picked time and days.
 */
class BespokeAddClickListener implements View.OnClickListener {
    final DeviceBespokeActivity activity;

    BespokeAddClickListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addAuto();
    }
}
