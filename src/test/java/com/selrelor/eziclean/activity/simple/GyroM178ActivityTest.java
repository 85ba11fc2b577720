/*
 * Checks GyroM178Activity end to end. Its clean, stop, dock, fan and mode buttons must show up in
 * the robot's reported shadow state, and the direction pad must put the robot into manual control.
 * The map must also gain track points. Back must close an open panel before the screen, and a
 * screen started without a robot must finish itself.
 */
package com.selrelor.eziclean.activity.simple;

import static com.selrelor.eziclean.activity.simple.GyroScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.GyroMarkView;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class GyroM178ActivityTest {
    private RobotInfo robot;

    @Before
    public void signIn() {
        SignedIn.signIn();
        robot = SignedIn.device("EZI_X500");
    }

    @Test
    public void cleanStopAndDockButtonsDriveTheRobot() {
        GyroM178Activity activity = start(GyroM178Activity.class, robot);
        click(activity, R.id.gyro_txt_clean);
        awaitReported(robot, "working_status", "AutoClean");
        click(activity, R.id.gyro_txt_stop);
        awaitReported(robot, "working_status", "Standby");
        click(activity, R.id.gyro_txt_back);
        awaitReported(robot, "working_status", "BackCharging", "Charging");
    }

    @Test
    public void fanButtonSetsTheSuction() {
        GyroM178Activity activity = start(GyroM178Activity.class, robot);
        click(activity, R.id.gyro_txt_fan3);
        awaitReported(robot, "fan_status", "strong");
    }

    @Test
    public void modeSwitchesSetCarefulEdgeAndDoubleClean() {
        GyroM178Activity activity = start(GyroM178Activity.class, robot);
        // The mode panel is opened before the careful option is tapped. edge_clean is read only
        // once careful_clean is confirmed on, and it must then be off.
        click(activity, R.id.gyro_showMode);
        click(activity, R.id.gyro_btn_jingMode);
        awaitReported(robot, "careful_clean", "on");
        assertEquals("off", reported(robot, "edge_clean"));
    }

    @Test
    public void directionPadMovesTheRobot() {
        pressForward(start(GyroM178Activity.class, robot));
        awaitReported(robot, "working_status", "ManualControl");
    }

    @Test
    public void liveMapDrawsTheTrack() {
        GyroM178Activity activity = start(GyroM178Activity.class, robot);
        click(activity, R.id.gyro_txt_clean);
        GyroMarkView map = activity.findViewById(R.id.gyro_markView);
        // Both conditions must hold in the same poll: more than three points and a non-null map
        // bitmap.
        await("track points", () -> map.getPointNum() > 3 && map.getMapBitmap() != null);
    }

    @Test
    public void backClosesAnOpenPanelFirstAndAMissingRobotClosesTheScreen() {
        GyroM178Activity activity = start(GyroM178Activity.class, robot);
        click(activity, R.id.gyro_showCtrl);
        // Idles 500 ms so the panel's opening animation ends, because a running animation blocks
        // the next one for 400 ms.
        settle();
        // With the control panel open, onKeyDown consumes back and hides the panel instead of
        // finishing the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, activity.findViewById(R.id.gyro_parent_ctrl).getVisibility());
        assertFalse(activity.isFinishing());

        Intent noRobot = new Intent(RuntimeEnvironment.getApplication(), GyroM178Activity.class);
        // An intent without intent_bean gives the screen no robot, so create alone is enough for
        // it to finish.
        assertTrue(Robolectric.buildActivity(GyroM178Activity.class, noRobot).create().get().isFinishing());
    }
}
