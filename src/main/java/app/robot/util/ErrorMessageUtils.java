/*
 * Turns a robot fault code into display text by scanning a fixed table of code and string-resource
 * pairs; codes missing from the table fall back to a text the caller gives. Strings are read
 * through the application context, so callers need no screen context of their own.
 */
package app.robot.util;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.configs.TApplication;

import app.robot.core.constant.RobotStatusCode;

/**
 * Texts of the robots' fault codes (RobotStatusCode.ROBOT_ERROR_*).
 */
public class ErrorMessageUtils {
    /**
     * Each row pairs a fault code in column 0 with its string resource id in column 1; if a code
     * appeared twice, only its first row would ever be used, since the scan stops at the first
     * match.
     */
    private static final int[][] ERROR_TEXTS = {
            {RobotStatusCode.ROBOT_ERROR_LEFT_WHEEL.code, R.string.core_error_60001},
            {RobotStatusCode.ROBOT_ERROR_RIGHT_WHEEL.code, R.string.core_error_60002},
            {RobotStatusCode.ROBOT_ERROR_LEFT_BRUSH.code, R.string.core_error_60003},
            {RobotStatusCode.ROBOT_ERROR_RIGHT_BRUSH.code, R.string.core_error_60004},
            {RobotStatusCode.ROBOT_ERROR_FLOATING.code, R.string.core_error_60005},
            {RobotStatusCode.ROBOT_ERROR_COLLISION.code, R.string.core_error_60006},
            {RobotStatusCode.ROBOT_ERROR_GROUND.code, R.string.core_error_60007},
            {RobotStatusCode.ROBOT_ERROR_FAN.code, R.string.core_error_60008},
            {RobotStatusCode.ROBOT_ERROR_CHARGE.code, R.string.core_error_60009},
            {RobotStatusCode.ROBOT_ERROR_STUCK.code, R.string.core_error_60010},
            {RobotStatusCode.ROBOT_ERROR_BE_TRAPPED.code, R.string.core_error_60011},
            {RobotStatusCode.ROBOT_ERROR_COVER_STUCK.code, R.string.core_error_60012},
            {RobotStatusCode.ROBOT_ERROR_LASER_HEAD.code, R.string.core_error_60013},
            {RobotStatusCode.ROBOT_ERROR_WALL_BLOCKED.code, R.string.core_error_60014},
            {RobotStatusCode.ROBOT_ERROR_VIR_WALL_FORB.code, R.string.core_error_60015},
            {RobotStatusCode.ROBOT_ERROR_DUSTBOX2.code, R.string.core_error_60016},
            {RobotStatusCode.ROBOT_ERROR_DUSTBOX.code, R.string.core_error_60018},
            {RobotStatusCode.ROBOT_ERROR_LOWPOWER.code, R.string.core_error_60020},
            {RobotStatusCode.ROBOT_ERROR_CHARGE_ERROR.code, R.string.core_error_60021},
            {RobotStatusCode.ROBOT_ERROR_CHARGE_FOUND.code, R.string.core_error_60022},
            {RobotStatusCode.ROBOT_ERROR_60023.code, R.string.core_error_60023},
            {RobotStatusCode.ROBOT_ERROR_CAMERA_CONTACT_FAIL.code, R.string.core_error_60025},
            {RobotStatusCode.ROBOT_ERROR_LIDAR_CONNECT_FAIL.code, R.string.core_error_60027},
            {RobotStatusCode.ROBOT_ERROR_TANK.code, R.string.core_error_60030},
            {RobotStatusCode.ROBOT_ERROR_60033.code, R.string.core_error_60033},
            {RobotStatusCode.ROBOT_ERROR_SPEAKER.code, R.string.core_error_60034},
            {RobotStatusCode.ROBOT_CHARGING_ERROR.code, R.string.core_error_60035},
            {RobotStatusCode.ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING.code, R.string.core_error_60036},
            {RobotStatusCode.ROBOT_ERROR_NO_WATER_BOX.code, R.string.core_error_60037},
            {RobotStatusCode.ROBOT_ERROR_NO_WATER_MOP.code, R.string.core_error_60038},
            {RobotStatusCode.ROBOT_ERROR_WATER_BOX_EMPTY.code, R.string.core_error_60039},
    };

    /**
     * The text of the fault code. A fault without its own text gives the default text with the
     * code, e.g. "Error (60017)"; no fault (0) gives the default text.
     */
    public static String getErrorText(int errorCode, String defaultText) {
        // A linear scan over the 31 rows, so supporting another fault needs only a new row here
        // and a matching string resource.
        for (int[] row : ERROR_TEXTS) {
            if (row[0] == errorCode) {
                // The application context resolves the text with the app's current resources, so
                // the result follows the language the app is running in.
                return TApplication.getContext().getString(row[1]);
            }
        }
        // A code of 0 means no fault and returns the default text unchanged; any other unmatched
        // code is appended in brackets, e.g. code -1 with "Error" gives "Error (-1)".
        return errorCode == 0 ? defaultText : defaultText + " (" + errorCode + ")";
    }
}
