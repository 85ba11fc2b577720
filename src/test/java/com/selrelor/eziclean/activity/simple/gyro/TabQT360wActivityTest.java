/*
 * Checks the X500 tab screen with the shared gyro helpers: its mode, stop, dock and direction
 * controls, and its live map. Each test gets a fresh signed-in device in signIn. Some tests change
 * that device before start, so the screen is built from the altered robot. Results are read from
 * the robot's reported working_status.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static com.selrelor.eziclean.activity.simple.GyroScreens.*;
import static org.junit.Assert.*;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class TabQT360wActivityTest {
    private RobotInfo robot;

    @Before
    public void signIn() {
        SignedIn.signIn();
        robot = SignedIn.device("EZI_X500");
    }

    @Test
    public void modeStopAndDockButtonsDriveTheRobot() {
        TabQT360wActivity activity = start(TabQT360wActivity.class, robot);
        click(activity, R.id.gyro_txt_mopping);
        awaitReported(robot, "working_status", "MoppingClean");
        click(activity, R.id.gyro_txt_stop);
        awaitReported(robot, "working_status", "Standby");
        click(activity, R.id.gyro_txt_back);
        // Both BackCharging and Charging are listed as expected statuses after the dock command.
        awaitReported(robot, "working_status", "BackCharging", "Charging");
    }

    @Test
    public void directionPadMovesTheRobot() {
        pressForward(start(TabQT360wActivity.class, robot));
        awaitReported(robot, "working_status", "ManualControl");
    }

    @Test
    public void liveMapDrawsTheTrackAndTime() {
        TabQT360wActivity activity = start(TabQT360wActivity.class, robot);
        click(activity, R.id.gyro_txt_auto);
        GyroMarkView map = activity.findViewById(R.id.gyro_markView);
        // The live map must have more than three track points and a nonzero clean time after auto
        // clean starts.
        await("track points", () -> map.getPointNum() > 3 && map.getClearTime() > 0);
    }

    @Test
    public void controlsAreDisabledWithoutAStatus() {
        // Uses a thing name the cloud does not have and a null status, so the screen starts with
        // no status at all.
        robot.setThing_Name("EZI_X500_NOT_IN_CLOUD");
        robot.setmRobotStatus(null);
        TabQT360wActivity activity = start(TabQT360wActivity.class, robot);
        for (int id : new int[]{R.id.gyro_txt_auto, R.id.gyro_txt_mopping, R.id.gyro_txt_edge, R.id.gyro_txt_stop, R.id.gyro_txt_back, R.id.gyro_showCtrl}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
    }

    @Test
    public void spotIsIgnoredForRobotsOutsideTheCloud() throws Exception {
        robot.setIsAwsRobot(false);
        TabQT360wActivity activity = start(TabQT360wActivity.class, robot);
        click(activity, R.id.gyro_txt_spot);
        // Spot leaves no change to wait for, so the test sleeps for a fixed time and then checks
        // that the status is still Charging. Auto afterwards shows that the screen still sends
        // other commands.
        Thread.sleep(1500);
        assertEquals("Charging", reported(robot, "working_status"));
        click(activity, R.id.gyro_txt_auto);
        awaitReported(robot, "working_status", "AutoClean");
    }
}
