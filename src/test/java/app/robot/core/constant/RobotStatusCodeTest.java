/*
 * Checks how RobotHelper turns device working status strings into status codes, card labels, fault
 * codes, fault categories and work texts. The robot helper sets the RobotStatus code from the same
 * string it stores. Each label assertion therefore covers both the string-to-code and the
 * code-to-label step.
 */
package app.robot.core.constant;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.robot.util.RobotHelper;

@RunWith(RobolectricTestRunner.class)
public class RobotStatusCodeTest {

    /** An online robot whose status comes from the device string. */
    private static RobotInfo robot(String thingName, String workingStatus, int power) {
        RobotInfo robot = new RobotInfo(new Contact(thingName));
        robot.setThing_Name(thingName);
        robot.getContact().setStatus(500);
        robot.setmRobotStatus(new RobotStatus());
        robot.getmRobotStatus().setRobotPower(power);
        robot.setWorking_status_str(workingStatus);
        // Deriving the code from the string keeps the two consistent, as the device data would be.
        robot.getmRobotStatus().setRobotStatus(RobotHelper.toRobotStatusCode(workingStatus));
        return robot;
    }

    /** The device-list card reads the status codes of gyro and visual robots as CleanStatus ordinals. */
    @Test
    public void cardLabelsOfDeviceStates() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.robot_status_charging),
                RobotHelper.getRobotStatusLabel(robot("EZI_X500_1", RobotCommand.ROBOT_WORK_STATUS_CHARGING.value, 40), context));
        assertEquals(context.getString(R.string.robot_status_charge),
                RobotHelper.getRobotStatusLabel(robot("EZI_X600_1", RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.value, 40), context));
        assertEquals(context.getString(R.string.robot_status_error),
                RobotHelper.getRobotStatusLabel(robot("EZI_X500_1", RobotCommand.ROBOT_WORK_STATUS_ERROR.value, 40), context));
        assertEquals(context.getString(R.string.updating),
                RobotHelper.getRobotStatusLabel(robot("EZI_X850_1", RobotCommand.UPGRADING_DOWNLOAD_CHASSIS.value + "_x", 40), context));
        // The same charging string gives the same label under a different thing name prefix.
        assertEquals(context.getString(R.string.robot_status_charging),
                RobotHelper.getRobotStatusLabel(robot("EZI_X850_1", RobotCommand.ROBOT_WORK_STATUS_CHARGING.value, 40), context));
    }

    /** Fault strings from the device become codes in the two fault ranges and show their own text. */
    @Test
    public void faultCodesAndTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // A named fault string and a numbered fault both map into the fault ranges and share
        // category 4. Low power falls in category 1, and an unknown string gives 0.
        int wheel = RobotHelper.parseErrorCode("leftwheelerror");
        int numbered = RobotHelper.parseErrorCode(RobotCommand.ROBOT_ERROR_60024.value);
        assertEquals(RobotStatusCode.ROBOT_ERROR_LEFT_WHEEL.code, wheel);
        assertEquals(4, RobotHelper.getErrorCategory(wheel));
        assertEquals(4, RobotHelper.getErrorCategory(numbered));
        assertEquals(1, RobotHelper.getErrorCategory(RobotHelper.parseErrorCode(RobotCommand.ROBOT_ERROR_LOWPOWER.value)));
        assertEquals(0, RobotHelper.parseErrorCode("something else"));

        RobotInfo robot = robot("EZI_X500_1", RobotCommand.ROBOT_WORK_STATUS_ERROR.value, 40);
        robot.getmRobotStatus().setRobotError(wheel);
        // A named fault shows its own text resource; a numbered fault shows the generic error
        // label followed by its number in parentheses.
        assertEquals(context.getString(R.string.core_error_60001), RobotHelper.getRobotWorkText(robot, context));
        robot.getmRobotStatus().setRobotError(numbered);
        assertEquals(context.getString(R.string.robot_status_error) + " (60024)", RobotHelper.getRobotWorkText(robot, context));
    }
}
