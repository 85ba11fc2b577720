/*
 * Gives six RobotCommand strings an enum of their own. Each constant copies its string from the
 * RobotCommand constant of the same name when the enum loads, so the two cannot disagree.
 */
package app.robot.constant;

import app.robot.core.constant.RobotCommand;

/**
 * The working_status commands of the cloud-connected robots (same strings as RobotCommand).
 */
public enum AwsRobotCommand {
    ROBOT_CTRL_MODE_AUTO(RobotCommand.ROBOT_CTRL_MODE_AUTO),
    ROBOT_CTRL_MODE_EDGE(RobotCommand.ROBOT_CTRL_MODE_EDGE),
    ROBOT_CTRL_MODE_SPOT(RobotCommand.ROBOT_CTRL_MODE_SPOT),
    ROBOT_CTRL_MODE_MOPPING(RobotCommand.ROBOT_CTRL_MODE_MOPPING),
    ROBOT_CTRL_CLEAN_STOP(RobotCommand.ROBOT_CTRL_CLEAN_STOP),
    ROBOT_CTRL_CLEAN_CHARGE(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE);

    public final String command;

    AwsRobotCommand(RobotCommand robotCommand) {
        this.command = robotCommand.value;
    }
}
