/*
 * Passes each command from the gyro control view to sendParamCommand as its code, with a null
 * second argument.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.core.constant.RobotCommand;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;

class GyroM178StatusListener implements GyroCtrlView.GyroCtrlListener {

    final GyroM178Activity activity;

    GyroM178StatusListener(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommand(RobotCommand command) {
        activity.sendParamCommand(command.code, null);
    }
}
