package app.robot.model;

/**
 * Cleaning states of the older robots, compared by ordinal. 0 (STOP) is also what
 * RobotHelper.toCleanStatusOrdinal gives for anything without an equivalent; the ordinals 1-9 match
 * the RobotStatusCode codes of the same states.
 */
public enum CleanStatus {
    ROBOT_WORKING_CLEAN_STATUS_STOP,
    ROBOT_WORKING_CLEAN_STATUS_AUTOWORK,
    ROBOT_WORKING_CLEAN_STATUS_EDGE,
    ROBOT_WORKING_CLEAN_STATUS_FIXED,
    ROBOT_WORKING_CLEAN_STATUS_Z_CLEAN,
    ROBOT_WORKING_CLEAN_STATUS_DORKING,
    ROBOT_WORKING_CLEAN_STATUS_CHARING,
    ROBOT_WORKING_CLEAN_STATUS_LOWPOWER,
    ROBOT_WORKING_CLEAN_STATUS_WILL_SHUTDOWN,
    ROBOT_WORKING_CLEAN_STATUS_ERROR
}
