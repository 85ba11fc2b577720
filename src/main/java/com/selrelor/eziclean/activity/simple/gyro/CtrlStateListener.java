/*
 * Adapter that passes each status code the gyro control view reports through onControl straight to
 * the activity's handleCommandOutcome.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import app.robot.core.constant.RobotStatusCode;

class CtrlStateListener implements GyroCtrlView.GyroCtrlCallback {

    final TabQT360wActivity activity;

    CtrlStateListener(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    @Override
    public void onControl(RobotStatusCode statusCode) {
        activity.handleCommandOutcome(statusCode);
    }
}
