package app.robot.core.constant;

/**
 * The int codes the app keeps in RobotStatus (robot status, path status, fan level, error) once
 * RobotHelper has read the device strings (RobotCommand). code, awsStatus and value are the same
 * number. 0 is no code: RobotHelper gives it for unknown strings, and the texts treat it as
 * "standby" or "updating".
 * The cleaning, charging, low-power and error codes 1-9 equal the CleanStatus ordinals of the same
 * states, because RobotHelper reads a status as a CleanStatus ordinal for some robots
 * (getPowerStatusText, isRobotCharging) and toCleanStatusOrdinal converts between the two.
 * Errors: ROBOT_ERROR_LEFT_WHEEL..ROBOT_ERROR_DUSTBOX2 are 60001-60016 and ROBOT_ERROR_60017..60033
 * carry their numbers (RobotHelper.getErrorCategory tests those two ranges).
 */
public enum RobotStatusCode {
    ROBOT_WORK_STATUS_WORKING(1),
    ROBOT_CTRL_MODE_EDGE(2),
    ROBOT_CTRL_MODE_FIXED(3),
    ROBOT_CTRL_MODE_Z(4),
    ROBOT_WORK_STATUS_GO_CHARGE(5),
    ROBOT_WORK_STATUS_CHARGING(6),
    ROBOT_WORK_STATUS_LOWPOWER(7),
    ROBOT_WORK_STATUS_ERROR(9),
    ROBOT_WORK_STATUS_STOP(10),
    ROBOT_WORK_STATUS_CHARGE_OVER(11),
    ROBOT_WORK_STATUS_CHARGING2(12),
    ROBOT_WORK_STATUS_CTRL(13),
    ROBOT_WORK_STATUS_WORK_OVER(14),
    ROBOT_WORK_STATUS_STANDBY(15),
    ROBOT_CTRL_CLEAN_STOP(16),
    ROBOT_LOCATION_ALARM(17),
    ROBOT_CTRL_MODE_AUTO(20),
    ROBOT_CTRL_MODE_MOPPING(21),
    ROBOT_CTRL_MODE_ROOM(22),
    PLANNING_RECT(23),
    PLANNING_LOCATION(24),
    ROBOT_CTRL_START_UP(25),
    ROBOT_EDGE_DETECT(26),
    ROBOT_CTRL_CLEAN_BEGIN(27),
    ROBOT_CTRL_CLEAN_CHARGE(28),
    ROBOT_CTRL_FRONT(30),
    ROBOT_CTRL_LEFT(31),
    ROBOT_CTRL_RIGHT(32),
    ROBOT_CTRL_STOP(33),
    ROBOT_CTRL_SPEED_NORMAL(40),
    ROBOT_CTRL_SPEED_STRONG(41),
    ROBOT_CTRL_SPEED_MAX(42),
    ROBOT_CTRL_SPEED_STOP(43),
    ROBOT_CTRL_SPEED_SOUND_STOP(44),
    ROBOT_HAS_NONE_FAN(45),
    ROBOT_ERROR_LEFT_WHEEL(60001),
    ROBOT_ERROR_RIGHT_WHEEL(60002),
    ROBOT_ERROR_LEFT_BRUSH(60003),
    ROBOT_ERROR_RIGHT_BRUSH(60004),
    ROBOT_ERROR_FLOATING(60005),
    ROBOT_ERROR_COLLISION(60006),
    ROBOT_ERROR_GROUND(60007),
    ROBOT_ERROR_FAN(60008),
    ROBOT_ERROR_CHARGE(60009),
    ROBOT_ERROR_STUCK(60010),
    ROBOT_ERROR_BE_TRAPPED(60011),
    ROBOT_ERROR_COVER_STUCK(60012),
    ROBOT_ERROR_LASER_HEAD(60013),
    ROBOT_ERROR_WALL_BLOCKED(60014),
    ROBOT_ERROR_VIR_WALL_FORB(60015),
    ROBOT_ERROR_DUSTBOX2(60016),
    ROBOT_ERROR_60017(60017),
    ROBOT_ERROR_DUSTBOX(60018),
    ROBOT_ERROR_60019(60019),
    ROBOT_ERROR_LOWPOWER(60020),
    ROBOT_ERROR_CHARGE_ERROR(60021),
    ROBOT_ERROR_CHARGE_FOUND(60022),
    ROBOT_ERROR_60023(60023),
    ROBOT_ERROR_60024(60024),
    ROBOT_ERROR_CAMERA_CONTACT_FAIL(60025),
    ROBOT_ERROR_60026(60026),
    ROBOT_ERROR_LIDAR_CONNECT_FAIL(60027),
    ROBOT_ERROR_60028(60028),
    ROBOT_ERROR_60029(60029),
    ROBOT_ERROR_TANK(60030),
    ROBOT_ERROR_60031(60031),
    ROBOT_ERROR_60032(60032),
    ROBOT_ERROR_60033(60033),
    ROBOT_ERROR_SPEAKER(60034),
    ROBOT_CHARGING_ERROR(60035),
    ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING(60036),
    ROBOT_ERROR_NO_WATER_BOX(60037),
    ROBOT_ERROR_NO_WATER_MOP(60038),
    ROBOT_ERROR_WATER_BOX_EMPTY(60039);

    public final int code;
    public final int awsStatus;
    public final int value;

    RobotStatusCode(int code) {
        this.code = code;
        this.awsStatus = code;
        this.value = code;
    }
}
