package app.robot.model;

/**
 * Fault kinds of the older robots, compared by ordinal (RobotHelper.getErrorCategory).
 */
public enum RobotErrorType {
    LOW_BATTERY,
    DUST_BOX_FAULT,
    PROSECUTORS_FAULT
}
