/*
 * Exercises GyroH320Activity against a signed-in robot by tapping its buttons, then waiting for
 * the robot's reported shadow state and checking the labels, colours and track map the screen
 * shows. Tests that call unheard first rename the robot so that only statuses posted with
 * postStatus reach the screen, which lets them set the timing and contents of each report. Tests
 * that use the cloud must await reported values rather than assert them at once, because a command
 * reaches the shadow only after posted work runs.
 */
package com.selrelor.eziclean.activity.simple;

import static com.selrelor.eziclean.activity.simple.GyroScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.GyroMarkView;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.robot.core.constant.RobotStatusCode;
import testutil.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class GyroH320ActivityTest {
    private RobotInfo robot;

    @Before
    public void signIn() {
        SignedIn.signIn();
        robot = SignedIn.device("EZI_X500");
    }

    /**
     * Reads the current label of a view by id. The id must belong to a TextView, or the cast
     * fails.
     */
    private String text(GyroH320Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cleanButtonStartsAndStopsTheRobot() {
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        click(activity, R.id.gyro_txt_clean);
        // The label switches to the stop text right after the tap, before the robot confirms, so
        // it is asserted at once while the working status is awaited.
        assertEquals(activity.getString(R.string.gyro_stop), text(activity, R.id.gyro_txt_clean));
        awaitReported(robot, "working_status", "AutoClean");
        click(activity, R.id.gyro_txt_clean);
        assertEquals(activity.getString(R.string.start_clean), text(activity, R.id.gyro_txt_clean));
        awaitReported(robot, "working_status", "Standby");
    }

    @Test
    public void edgeModeIsSentAndHighlighted() {
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        click(activity, R.id.gyro_txt_edge);
        awaitReported(robot, "working_status", "EdgeClean");
        assertEquals(activity.getResources().getColor(R.color.main_color), ((TextView) activity.findViewById(R.id.gyro_txt_edge)).getCurrentTextColor());
    }

    @Test
    public void backSendsTheRobotToTheDock() {
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        click(activity, R.id.gyro_txt_clean);
        awaitReported(robot, "working_status", "AutoClean");
        click(activity, R.id.gyro_txt_back);
        awaitReported(robot, "working_status", "BackCharging", "Charging");
    }

    @Test
    public void suctionWaterAndVoicePanelsSetTheRobot() {
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        // The strong option is tapped only after the fan-mode control, in that order.
        click(activity, R.id.sw_txt_fen_mode);
        click(activity, R.id.view_fan_strong);
        awaitReported(robot, "fan_status", "strong");
        click(activity, R.id.gyro_txt_water_tank_three);
        awaitReported(robot, "water_level", "high");
        click(activity, R.id.gyro_txt_close_voice);
        awaitReported(robot, "voice_switch", "off");
    }

    @Test
    public void boostTurnsStrongOnThenOff() {
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        click(activity, R.id.sw_txt_strong);
        awaitReported(robot, "fan_status", "strong");
        int selected = activity.getResources().getColor(R.color.main_color);
        // This polls rather than asserts, because the highlight in main_color appears only after
        // the screen has processed posted work.
        await("strong shown", () -> ((TextView) activity.findViewById(R.id.view_fan_strong)).getCurrentTextColor() == selected);
        click(activity, R.id.sw_txt_strong);
        // A second tap on boost turns it off, and the robot then reports normal suction.
        awaitReported(robot, "fan_status", "normal");
    }

    @Test
    public void directionPadMovesTheRobot() {
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        pressForward(activity);
        awaitReported(robot, "working_status", "ManualControl");
    }

    @Test
    public void liveMapDrawsTheTrackTimeAndBattery() {
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        GyroMarkView map = activity.findViewById(R.id.gyro_markView);
        String noArea = text(activity, R.id.gyro_txt_area);
        click(activity, R.id.gyro_txt_clean);
        // More than three track points means the map has drawn cells before any pixel is read.
        await("track points", () -> map.getPointNum() > 3);
        Point first = map.getFirstPoint();
        Bitmap cells = map.getMapBitmap();
        // Track points are in map units, and dividing by getProportion gives the bitmap pixel. For
        // example, point (120, 60) with proportion 4 reads pixel (30, 15), which must not be fully
        // transparent.
        int cell = cells.getPixel(first.x / map.getProportion(), first.y / map.getProportion());
        assertNotEquals(0, Color.alpha(cell));
        assertTrue(text(activity, R.id.gyro_txt_power).endsWith("%"));
        // The area label starts as noArea and changes only once cleaned area is reported, so this
        // waits rather than asserts.
        await("cleaned area", () -> !text(activity, R.id.gyro_txt_area).equals(noArea));
    }

    @Test
    public void settingsButtonOpensTheRobotDetail() {
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        titleRightButton(activity).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SRobotDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the robot as the intent_bean parcelable, and matching thing
        // names shows it is the same robot.
        assertEquals(robot.getThing_Name(), ((RobotInfo) next.getParcelableExtra("intent_bean")).getThing_Name());
    }

    /** A robot the cloud does not know: only the reports a test posts reach the screen. */
    private void unheard() {
        robot.setThing_Name("EZI_X500_NOT_IN_CLOUD");
    }

    @Test
    public void controlsAreDisabledWithoutAStatus() {
        unheard();
        // With a null status and no cloud reports, the screen has no state from which to enable
        // its controls, so every listed control must stay disabled.
        robot.setmRobotStatus(null);
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        for (int id : new int[]{R.id.gyro_txt_auto, R.id.gyro_txt_spot, R.id.gyro_txt_edge, R.id.gyro_txt_clean, R.id.gyro_txt_back, R.id.gyro_showCtrl}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
    }

    @Test
    public void aReportWithinThreeSecondsOfATapCannotFlipTheCleanButton() throws Exception {
        unheard();
        GyroH320Activity activity = start(GyroH320Activity.class, robot);
        click(activity, R.id.gyro_txt_clean);
        // Posted right after the tap, this Charging report falls inside the three-second window,
        // so the stop label must stay.
        postStatus(robot, "Charging");
        assertEquals(activity.getString(R.string.gyro_stop), text(activity, R.id.gyro_txt_clean));
        // A sleep of 3100 ms clears the three-second window by 100 ms, after which the same
        // Charging report flips the label back to start.
        Thread.sleep(3100);
        postStatus(robot, "Charging");
        assertEquals(activity.getString(R.string.start_clean), text(activity, R.id.gyro_txt_clean));
    }

    @Test
    public void moppingIsDisabledWithoutWaterTank() {
        unheard();
        // In auto mode the mop control follows the water level: middle enables it and None
        // disables it. Each case starts its own screen from the changed status.
        robot.getmRobotStatus().setRobotPathStatus(RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code);
        robot.getmRobotStatus().setWater_level("middle");
        assertTrue(start(GyroH320Activity.class, robot).findViewById(R.id.gyro_txt_yun_mopping).isEnabled());
        robot.getmRobotStatus().setWater_level("None");
        assertFalse(start(GyroH320Activity.class, robot).findViewById(R.id.gyro_txt_yun_mopping).isEnabled());
    }
}
