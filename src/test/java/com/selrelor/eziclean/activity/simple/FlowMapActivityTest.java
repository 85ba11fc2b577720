/*
 * Drives FlowMapActivity for a signed-in robot and checks each tap by waiting until the robot's
 * reported shadow state shows the expected value. Every test builds its own screen through
 * GyroScreens.start, presses views with click, and then polls with awaitReported or await. A tap
 * is never asserted at once, because its command shows up in the reported state only after posted
 * work has run.
 */
package com.selrelor.eziclean.activity.simple;

import static com.selrelor.eziclean.activity.simple.GyroScreens.*;
import static org.junit.Assert.*;


import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.FlowMarkView;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class FlowMapActivityTest {
    private RobotInfo robot;

    @Before
    public void signIn() {
        SignedIn.signIn();
        // Runs after SignedIn.signIn, so the device is looked up once the session exists. Each
        // test then starts its own screen for this same robot.
        robot = SignedIn.device("EZI_XPERT20");
    }

    @Test
    public void startStopAndDockDriveTheRobot() {
        FlowMapActivity activity = start(FlowMapActivity.class, robot);
        click(activity, R.id.gyro_start_clean);
        awaitReported(robot, "working_status", "AutoClean");
        click(activity, R.id.gyro_txt_stop);
        awaitReported(robot, "working_status", "Standby");
        click(activity, R.id.gyro_txt_back);
        // Docking accepts either BackCharging or Charging, since the robot may already have
        // reached the dock by the time the poll reads its state.
        awaitReported(robot, "working_status", "BackCharging", "Charging");
    }

    @Test
    public void spotModeIsSent() {
        click(start(FlowMapActivity.class, robot), R.id.gyro_txt_spot);
        awaitReported(robot, "working_status", "SpotClean");
    }

    @Test
    public void suctionWaterAndVoicePanelsSetTheRobot() {
        FlowMapActivity activity = start(FlowMapActivity.class, robot);
        click(activity, R.id.view_fan_quiet);
        awaitReported(robot, "fan_status", "silent");
        click(activity, R.id.gyro_txt_water_tank_two);
        awaitReported(robot, "water_level", "middle");
        click(activity, R.id.gyro_txt_close_voice);
        awaitReported(robot, "voice_switch", "off");
    }

    @Test
    public void directionPadMovesTheRobot() {
        pressForward(start(FlowMapActivity.class, robot));
        awaitReported(robot, "working_status", "ManualControl");
    }

    @Test
    public void liveMapDrawsTheRobotsPoints() {
        FlowMapActivity activity = start(FlowMapActivity.class, robot);
        FlowMarkView map = activity.findViewById(R.id.gyro_markView);
        click(activity, R.id.gyro_start_clean);
        // The map counts as drawn once the first point has a nonzero x and the current rect is no
        // longer the full square, e.g. no longer Rect(0, 0, side, side) for side = getSide().
        await("map points", () -> map.getFirstPoint().x != 0 && !map.getCurrentRect().equals(new android.graphics.Rect(0, 0, map.getSide(), map.getSide())));
    }
}
