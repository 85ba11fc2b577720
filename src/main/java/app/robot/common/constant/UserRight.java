package app.robot.common.constant;

/**
 * A user's right on a device, kept in RobotInfo as the ordinal. The default 0 is a user the device
 * was shared with; CTL_ADMIN is the device's administrator.
 */
public enum UserRight {
    CTL_SHARED,
    CTL_ADMIN
}
