/*
 * Exposes ten RobotStatusCode numbers under this enum's names. Each constant copies the code of
 * its namesake when the enum loads, so the numbers follow RobotStatusCode. The order of
 * declaration differs from numeric order, so an ordinal here says nothing about a code.
 */
package app.robot.constant;

import app.robot.core.constant.RobotStatusCode;

/**
 * Status codes for the cloud-connected robot screens (same numbers as RobotStatusCode).
 */
public enum RobotConstant {
    ROBOT_CTRL_MODE_AUTO(RobotStatusCode.ROBOT_CTRL_MODE_AUTO),
    ROBOT_CTRL_MODE_EDGE(RobotStatusCode.ROBOT_CTRL_MODE_EDGE),
    ROBOT_CTRL_MODE_MOPPING(RobotStatusCode.ROBOT_CTRL_MODE_MOPPING),
    ROBOT_CTRL_CLEAN_STOP(RobotStatusCode.ROBOT_CTRL_CLEAN_STOP),
    ROBOT_CTRL_CLEAN_CHARGE(RobotStatusCode.ROBOT_CTRL_CLEAN_CHARGE),
    ROBOT_WORK_STATUS_WORKING(RobotStatusCode.ROBOT_WORK_STATUS_WORKING),
    ROBOT_WORK_STATUS_GO_CHARGE(RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE),
    ROBOT_WORK_STATUS_WORK_OVER(RobotStatusCode.ROBOT_WORK_STATUS_WORK_OVER),
    ROBOT_WORK_STATUS_LOWPOWER(RobotStatusCode.ROBOT_WORK_STATUS_LOWPOWER),
    ROBOT_WORK_STATUS_ERROR(RobotStatusCode.ROBOT_WORK_STATUS_ERROR);

    public final int status;

    RobotConstant(RobotStatusCode statusCode) {
        // For example, ROBOT_CTRL_MODE_AUTO gets 20 and ROBOT_WORK_STATUS_ERROR gets 9.
        this.status = statusCode.code;
    }
}
