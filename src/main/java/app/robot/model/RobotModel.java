package app.robot.model;

/**
 * Cleaner models, told apart by the start of the thing name. RobotHelper.startsWithAnyPrefix
 * lowercases the name before comparing, so every prefix is lowercase. Families (RobotHelper):
 * X500 (connec_x500, aquaco_x550, ezi_x500, ezi_acx550, ezi_xpert20, ezi_x550, ezi_cx500),
 * X600 (connec_x600, aquaco_x650, ezi_x600, ezi_cx600, ezi_acx650, ezi_x650, ezi_aslam20),
 * X850 (aquaco_x850, ezi_x850, ezi_aqxpert30, ezi_acx850). No prefix starts another one.
 */
public enum RobotModel {
    ROBOT_CONNEC_X500("connec_x500"),
    ROBOT_AQUACO_X550("aquaco_x550"),
    ROBOT_EZI_X500("ezi_x500"),
    ROBOT_EZI_ACX550("ezi_acx550"),
    ROBOT_EZI_XPERT20("ezi_xpert20"),
    ROBOT_EZI_X550("ezi_x550"),
    ROBOT_EZI_CX500("ezi_cx500"),
    ROBOT_CONNEC_X600("connec_x600"),
    ROBOT_AQUACO_X650("aquaco_x650"),
    ROBOT_EZI_X600("ezi_x600"),
    ROBOT_EZI_CX600("ezi_cx600"),
    ROBOT_EZI_ACX650("ezi_acx650"),
    ROBOT_EZI_X650("ezi_x650"),
    ROBOT_EZI_ASLAM20("ezi_aslam20"),
    ROBOT_AQUACO_X850("aquaco_x850"),
    ROBOT_EZI_X850("ezi_x850"),
    ROBOT_EZI_AQXPERT30("ezi_aqxpert30"),
    ROBOT_EZI_ACX850("ezi_acx850");

    public final String prefix;

    RobotModel(String prefix) {
        this.prefix = prefix;
    }
}
