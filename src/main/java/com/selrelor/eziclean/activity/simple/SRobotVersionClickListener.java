/*
 * Sends a click on to activity.checkUpdate().
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class SRobotVersionClickListener implements View.OnClickListener {

    final SRobotVersionActivity activity;

    SRobotVersionClickListener(SRobotVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
    }
}
