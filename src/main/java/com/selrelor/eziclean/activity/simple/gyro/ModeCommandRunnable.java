package com.selrelor.eziclean.activity.simple.gyro;

import app.robot.constant.RobotConstant;
import app.robot.core.constant.RobotStatusCode;

/**
 * Sends a clean mode to a robot that is not cloud-connected: the mode's status code goes out as
 * SendCommandTask sends it, with the same success and failure handling.
 */
class ModeCommandRunnable extends SendCommandTask {

    ModeCommandRunnable(TabQT360wActivity tabActivity, RobotConstant mode) {
        super(tabActivity, RobotStatusCode.valueOf(mode.name()));
    }
}
