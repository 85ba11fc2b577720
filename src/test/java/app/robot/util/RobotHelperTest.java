/*
 * Covers RobotHelper's static helpers. They choose a device screen from a thing name and turn a
 * shadow JSON document into AwsRobotStatus codes, then into a RobotInfo's RobotStatus. They also
 * decide whether an update warrants a list refresh and read virtual wall arrays. Every input is
 * built in memory, and screen() only inspects the target class of the returned Intent; nothing is
 * started.
 */
package app.robot.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selrelor.eziclean.activity.simple.GyroH320Activity;
import com.selrelor.eziclean.activity.simple.LaserVisualActivity;
import com.selrelor.eziclean.activity.simple.ywvisual.X6VisualActivity;
import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.robot.core.constant.RobotStatusCode;

@RunWith(RobolectricTestRunner.class)
public class RobotHelperTest {

    private static String screen(String thingName) {
        Context context = RuntimeEnvironment.getApplication();
        // Only the component class name of the intent is compared, so extras on the intent are not
        // checked here.
        return RobotHelper.createVisualIntent(context, thingName).getComponent().getClassName();
    }

    @Test
    public void deviceScreenIsChosenByThingNamePrefix() {
        // Mixed-case prefixes map to different screens, and an unrecognised prefix such as
        // UNKNOWN_0004 falls back to the same gyro screen as an X500.
        assertEquals(GyroH320Activity.class.getName(), screen("EZI_X500_0001"));
        assertEquals(X6VisualActivity.class.getName(), screen("aquaco_x650_0002"));
        assertEquals(LaserVisualActivity.class.getName(), screen("EZI_ACX850_0003"));
        assertEquals(GyroH320Activity.class.getName(), screen("UNKNOWN_0004"));
    }

    /** A shadow document on the card: a cleaning mode is stored as WORKING with the mode as path status. */
    @Test
    public void cleaningModeFromShadowBecomesWorkingWithPathStatus() throws JSONException {
        AwsRobotStatus status = new AwsRobotStatus();
        status.setThing_Name("ezi_x600_0001");
        // The strings "EdgeClean" and "strong" become RobotStatusCode codes in working_status and
        // fan_status. battery_level is parsed but not asserted in this test.
        RobotHelper.parseFullStatus(status, new JSONObject(
                "{\"working_status\":\"EdgeClean\",\"battery_level\":64,\"fan_status\":\"strong\"}"));
        assertTrue(RobotHelper.isCleaner(status.getThing_Name()));
        assertEquals(RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code, status.getWorking_status());
        assertEquals(RobotStatusCode.ROBOT_CTRL_SPEED_STRONG.code, status.getFan_status());

        RobotInfo robot = new RobotInfo(new Contact("ezi_x600_0001"));
        robot.setmRobotStatus(new RobotStatus());
        // Copying splits a cleaning mode in two: the robot status becomes WORKING and the mode
        // itself moves to the path status.
        RobotHelper.copyStatusToInfo(robot, status);
        assertEquals(RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code, robot.getmRobotStatus().getRobotStatus());
        assertEquals(RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code, robot.getmRobotStatus().getRobotPathStatus());
        assertTrue(RobotHelper.isActiveStatus(robot.getmRobotStatus().getRobotStatus()));
        // "Charging" parses to a code that isActiveStatus rejects, the counterpart of the active
        // WORKING case above.
        assertFalse(RobotHelper.isActiveStatus(RobotHelper.parseWorkingStatus("Charging")));
    }

    /** The device list is redrawn for a battery change, not for a switch between two cleaning modes. */
    @Test
    public void listRefreshOnlyForBasicChanges() {
        RobotInfo robot = new RobotInfo(new Contact("ezi_x500_0001"));
        robot.getContact().setStatus(500);
        robot.setmRobotStatus(new RobotStatus());
        RobotHelper.updateWorkingStatus(robot, "AutoClean");
        robot.getmRobotStatus().setRobotPower(80);

        AwsRobotStatus status = new AwsRobotStatus();
        status.setOnline(true);
        status.setBattery_level(80);
        status.setWorking_status_str("EdgeClean");
        status.setWorking_status(RobotHelper.parseWorkingStatus("EdgeClean"));
        // Online state and battery (80) are the same and only the mode moves from AutoClean to
        // EdgeClean, so no change is reported. Lowering battery to 79 then does report one.
        assertFalse(RobotHelper.hasStatusChanged(robot, status));
        status.setBattery_level(79);
        assertTrue(RobotHelper.hasStatusChanged(robot, status));
    }

    /** A malformed virtual wall entry drops the whole array (RobotCloudService catches it). */
    @Test(expected = JSONException.class)
    public void virtualWallInfoRefusesNonNumbers() throws JSONException {
        // A numeric array maps element by element to ints. The second call, with a string element,
        // must throw JSONException, which the expected attribute makes the pass condition, so the
        // first assertion has to hold before it.
        assertArrayEquals(new int[]{3, 4}, RobotHelper.parseVirtualInfo(new JSONArray("[3,4]")));
        RobotHelper.parseVirtualInfo(new JSONArray("[3,\"x\"]"));
    }
}
