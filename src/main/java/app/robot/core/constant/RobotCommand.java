/*
 * Fixes each device string once and hands it out under five field names, so X.value, X.code,
 * X.command, X.commandCode and X.key all give the identical String. A string alone can match
 * several constants, so the constant chosen, not the text, says which field and meaning is meant.
 */
package app.robot.core.constant;

/**
 * The strings exchanged with the devices: commands written to, and states read from, the shadow
 * fields working_status, fan_status, water_level, voice_switch, error_info and the like (compared
 * ignoring case). value, code, command and commandCode are one string under the names the callers
 * use; key is the same string used as a shadow field name (UNDISTURB_MODE). Some commands equal the
 * state they lead to (ROBOT_CTRL_CLEAN_CHARGE and ROBOT_WORK_STATUS_GO_CHARGE), as do the on/off
 * pairs of different fields. RobotHelper turns states into RobotStatusCode codes.
 */
public enum RobotCommand {
    ROBOT_CTRL_MODE_AUTO("AutoClean"),
    ROBOT_CTRL_MODE_EDGE("EdgeClean"),
    ROBOT_CTRL_MODE_SPOT("SpotClean"),
    ROBOT_CTRL_MODE_FIXED("FixedClean"),
    ROBOT_CTRL_MODE_Z("ZClean"),
    ROBOT_CTRL_MODE_PLAN("PlanClean"),
    /**
     * PlanClean and PlanClean2 differ only by the final 2, so a prefix test on "PlanClean" would
     * match both.
     */
    ROBOT_CTRL_MODE_PLAN2("PlanClean2"),
    ROBOT_CTRL_MODE_ROOM("RoomClean"),
    ROBOT_CTRL_MODE_MOPPING("MoppingClean"),
    /**
     * The stop command is sent as "Standby", and ROBOT_CTRL_CLEAN_STOP2 as "Pause"; neither equals
     * the reported state ROBOT_WORK_STATUS_STOP ("Stop").
     */
    ROBOT_CTRL_CLEAN_STOP("Standby"),
    ROBOT_CTRL_CLEAN_STOP2("Pause"),
    /**
     * Shares "BackCharging" with ROBOT_WORK_STATUS_GO_CHARGE and is declared first, so a scan of
     * values() for that string stops here.
     */
    ROBOT_CTRL_CLEAN_CHARGE("BackCharging"),
    ROBOT_CTRL_START_UP("StartUp"),
    ROBOT_EDGE_DETECT("EdgeDetect"),
    PLANNING_RECT("PlanningRect"),
    PLANNING_LOCATION("PlanningLocation"),
    ROBOT_LOCATION_ALARM("Relocation"),
    ROBOT_CLEAR_MAP("ClearMap"),
    REACHABLE("Reachable"),
    UNREACHABLE("Unreachable"),
    ROBOT_CTRL_FRONT("Forward"),
    ROBOT_CTRL_BACK("Backward"),
    ROBOT_CTRL_LEFT("TurnLeft"),
    ROBOT_CTRL_RIGHT("TurnRight"),
    ROBOT_CTRL_STOP("ManualStop"),
    ROBOT_NEW_CTRL_STOP("ManualStopNew"),
    ROBOT_WORK_STATUS_WORKING("Working"),
    /**
     * Charging is reported by three different strings, Charging, DirectCharging and PileCharging,
     * each its own constant.
     */
    ROBOT_WORK_STATUS_CHARGING("Charging"),
    ROBOT_WORK_STATUS_CHARGING2("DirectCharging"),
    ROBOT_WORK_STATUS_CHARGING_3("PileCharging"),
    ROBOT_WORK_STATUS_CHARGE_OVER("ChargeDone"),
    ROBOT_WORK_STATUS_GO_CHARGE("BackCharging"),
    ROBOT_WORK_STATUS_LOWPOWER("LowPower"),
    ROBOT_WORK_STATUS_ERROR("Error"),
    ROBOT_WORK_STATUS_STOP("Stop"),
    ROBOT_WORK_STATUS_CTRL("ManualControl"),
    ROBOT_POWER_SLEEP("Sleep"),
    ROBOT_CTRL_SPEED_NORMAL("normal"),
    ROBOT_CTRL_SPEED_STRONG("strong"),
    ROBOT_CTRL_SPEED_MAX("max"),
    ROBOT_CTRL_SPEED_STOP("stop"),
    /**
     * The quiet fan level has two spellings, "silent" and "quiet", kept as separate constants;
     * "stop" is a different value.
     */
    ROBOT_CTRL_SPEED_SOUND_STOP("silent"),
    ROBOT_CTRL_SPEED_SOUND_STOP_2("quiet"),
    ROBOT_HAS_NONE_FAN("none"),
    /**
     * "off" is the value of three constants (voice, water tank and ROBOT_IS_OFF) and "on" of two;
     * only the field the string came from tells them apart.
     */
    ROBOT_VOICE_CTRL_ON("on"),
    ROBOT_VOICE_CTRL_OFF("off"),
    ROBOT_WATER_TANK_LOW("low"),
    ROBOT_WATER_TANK_DEFAULT("middle"),
    ROBOT_WATER_TANK_HIGH("high"),
    ROBOT_WATER_TANK_OFF("off"),
    ROBOT_IS_ON("on"),
    ROBOT_IS_OFF("off"),
    ROBOT_MODE_WHITE("white"),
    ROBOT_MODE_COLOR("color"),
    UNDISTURB_MODE("undisturb_mode"),
    UPGRADING_DOWNLOAD_WIFI("upgrading_download_wifi"),
    UPGRADING_INSTALL_WIFI("upgrading_install_wifi"),
    UPGRADING_DOWNLOAD_VENDOR("upgrading_download_vendor"),
    UPGRADING_INSTALL_VENDOR("upgrading_install_vendor"),
    UPGRADING_DOWNLOAD_CHASSIS("upgrading_download_chassis"),
    UPGRADING_INSTALL_CHASSIS("upgrading_install_chassis"),
    /**
     * ROBOT_ERROR_DUSTBOX is "DustBoxMissing" and ROBOT_ERROR_DUSTBOX2 is "DustBoxFull": the 2
     * marks a different fault, not a second spelling.
     */
    ROBOT_ERROR_LEFT_WHEEL("LeftWheelError"),
    ROBOT_ERROR_RIGHT_WHEEL("RightWheelError"),
    ROBOT_ERROR_LEFT_BRUSH("LeftBrushError"),
    ROBOT_ERROR_RIGHT_BRUSH("RightBrushError"),
    ROBOT_ERROR_FLOATING("WheelFloating"),
    ROBOT_ERROR_COLLISION("BumperError"),
    ROBOT_ERROR_GROUND("CliffError"),
    ROBOT_ERROR_FAN("FanError"),
    ROBOT_ERROR_CHARGE("ChargeError"),
    ROBOT_ERROR_STUCK("Stuck"),
    ROBOT_ERROR_BE_TRAPPED("BeTrapped"),
    ROBOT_ERROR_COVER_STUCK("CoverStuck"),
    ROBOT_ERROR_LASER_HEAD("LaserHeadError"),
    ROBOT_ERROR_WALL_BLOCKED("WallBlocked"),
    ROBOT_ERROR_VIR_WALL_FORB("VirtualWallForbidden"),
    ROBOT_ERROR_DUSTBOX("DustBoxMissing"),
    ROBOT_ERROR_LOWPOWER("LowPowerError"),
    ROBOT_ERROR_DUSTBOX2("DustBoxFull"),
    ROBOT_ERROR_CHARGE_ERROR("ChargeContactError"),
    ROBOT_ERROR_CHARGE_FOUND("ChargerNotFound"),
    ROBOT_ERROR_CAMERA_CONTACT_FAIL("CameraContactFail"),
    ROBOT_ERROR_LIDAR_CONNECT_FAIL("LidarConnectFail"),
    ROBOT_ERROR_TANK("WaterTankError"),
    ROBOT_ERROR_SPEAKER("SpeakerError"),
    ROBOT_ERROR_NO_WATER_BOX("NoWaterBox"),
    ROBOT_ERROR_NO_WATER_MOP("NoWaterMop"),
    ROBOT_ERROR_WATER_BOX_EMPTY("WaterBoxEmpty"),
    ROBOT_ERROR_GUN_SHUA("RollerBrushError"),
    ROBOT_ERROR_TRAPPED("Trapped"),
    /**
     * These carry the error number itself as a decimal string instead of a word.
     */
    ROBOT_ERROR_60017("60017"),
    ROBOT_ERROR_60019("60019"),
    ROBOT_ERROR_60024("60024"),
    ROBOT_ERROR_60026("60026"),
    ROBOT_ERROR_60028("60028"),
    ROBOT_ERROR_60029("60029"),
    ROBOT_ERROR_60031("60031"),
    ROBOT_ERROR_60032("60032"),
    ROBOT_CHARGING_ERROR("ChargingError"),
    ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING("BottomNotOpenedWhenCharging");

    public final String value;
    public final String code;
    public final String command;
    public final String commandCode;
    public final String key;

    /**
     * All five fields get the same reference, so value == command is true for each constant, not
     * just equals.
     */
    RobotCommand(String value) {
        this.value = value;
        this.code = value;
        this.command = value;
        this.commandCode = value;
        this.key = value;
    }
}
