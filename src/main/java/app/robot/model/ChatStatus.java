package app.robot.model;

/**
 * A robot's call state, kept in RobotStatus as the ordinal. The default 0 means no call.
 */
public enum ChatStatus {
    ROBOT_CHATTING_NONE,
    ROBOT_CHATTING_AUDIO,
    ROBOT_CHATTING_VIDEO,
    ROBOT_CHATTING_AV
}
