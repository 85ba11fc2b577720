/*
 * Confirm button of the push-log dialog: it closes the dialog, shows the default loading indicator
 * and starts the activity's background task, in that order.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import app.robot.util.LoadingDialog;

class ConfirmClickListener implements View.OnClickListener {
    final SRobotDetailActivity activity;

    ConfirmClickListener(SRobotDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pushLogDialog.dismiss();
        LoadingDialog.showDefault(this.activity.context);
        this.activity.runBackgroundTask();
    }
}
