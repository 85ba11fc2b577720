/*
 * Drives the vsobs robot screen through its buttons and map and checks what reaches the robot.
 * Some checks read values the robot reports back through the cloud. Others read desired messages
 * that the app publishes on the robot's shadow update topic. Each test starts from a fresh
 * signed-in screen built in open and torn down in close. The click helper idles the main looper
 * after each click, so asynchronous work has run before a wait or assertion.
 */
package com.selrelor.eziclean.activity.simple;

import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.drag;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.listen;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.tap;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitFor;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitMessage;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitReported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.ywvisual.HistoricalMapActivity;
import com.selrelor.eziclean.activity.simple.ywvisual.MapScreens;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;

import app.cloud.iot.RobotCloudService;
import app.robot.core.constant.RobotCommand;
import testutil.SignedIn;

/** The vsobs robot screen, started by Intent, against the stand-in XPERT20 robot. */
@RunWith(RobolectricTestRunner.class)
public class YgVsobsActivityTest {

    private ActivityController<YgVsobsActivity> controller;
    private YgVsobsActivity activity;
    private String thing;
    /**
     * Collects desired messages from the shadow update topic. It is subscribed in open before the
     * screen is built, so nothing the screen sends at start-up is missed.
     */
    private List<String> desired;

    @Before
    public void open() {
        MapScreens.signIn();
        RobotInfo robot = MapScreens.withProtoInfo(SignedIn.device("EZI_XPERT20"));
        thing = robot.getThing_Name();
        desired = listen("$aws/things/" + thing + "/shadow/update");
        // setup runs the activity through create, start and resume, so its views exist before any
        // click.
        controller = Robolectric.buildActivity(YgVsobsActivity.class, MapScreens.intentFor(YgVsobsActivity.class, robot)).setup();
        activity = controller.get();
        MapScreens.idle();
    }

    @After
    public void close() {
        // Runs the rest of the lifecycle so each test's screen is shut down before the next test
        // signs in again.
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        MapScreens.idle();
    }

    private String notWorkingText() {
        return ((TextView) activity.findViewById(R.id.robot_not_work)).getText().toString();
    }

    @Test
    public void cleanModesDockAndRelocateReachTheRobot() {
        click(R.id.gyro_txt_clean);
        // The clean button acts as a toggle: the first click is expected to report auto mode, and
        // the second click a stop.
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_MODE_AUTO.value));
        click(R.id.gyro_txt_clean);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_CLEAN_STOP.value));
        click(R.id.visual_clean_spot);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_MODE_SPOT.value));
        click(R.id.gyro_txt_back);
        assertTrue(waitMessage(desired, RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.value));
        click(R.id.gyro_txt_reset);
        assertTrue(waitMessage(desired, RobotCommand.ROBOT_LOCATION_ALARM.value));
    }

    @Test
    public void directionPadMovesTheRobotButIsRefusedWhileItCleans() {
        click(R.id.gyro_txt_direction);
        View pad = activity.findViewById(R.id.gyro_ctrlView);
        // Taps the middle of the pad at 15% of its height, the upper part, which is expected to
        // send the forward command.
        tap(pad, pad.getWidth() / 2f, pad.getHeight() * 0.15f);
        assertTrue(waitMessage(desired, RobotCommand.ROBOT_CTRL_FRONT.value));
        click(R.id.gyro_closeCtrl);
        click(R.id.gyro_txt_clean);
        // Clean is started only once the screen reports the robot as running, so the second
        // direction click meets a running robot and shows the refusal text instead of the pad.
        assertTrue(waitFor(activity::isRobotRunning, 5000));
        click(R.id.gyro_txt_direction);
        assertEquals(activity.getString(R.string.robot_is_running), notWorkingText());
    }

    @Test
    public void pickedPointGoesToTheRobot() {
        click(R.id.gyro_txt_pointing);
        tap(activity.findViewById(R.id.visual_graphicsView), 150, 200);
        assertTrue(waitMessage(desired, "PlanningLocation", "goto_point"));
    }

    @Test
    public void zoneGoesToTheRobotAndZonesWaitForAnIdleRobot() {
        View map = activity.findViewById(R.id.visual_graphicsView);
        click(R.id.visual_rectangular);
        // Drags from (80, 100) to (180, 200) on the map, drawing a rectangle that is expected to
        // go out as a rectangle planning message.
        drag(map, 80, 100, 180, 200);
        assertTrue(waitMessage(desired, RobotCommand.PLANNING_RECT.value, "virtual_wall_rect_point_num"));
        assertTrue(waitFor(activity::isRobotRunning, 5000));
        click(R.id.visual_rectangular);
        assertEquals(activity.getString(R.string.robot_is_running), notWorkingText());
    }

    @Test
    public void linesWaitForACompletedMap() {
        // The seeded robot has mapped its floor; once its map is cleared it has to explore it again.
        click(R.id.visual_line);
        // With the seeded map complete, the line button switches operatingMode to 1.
        assertEquals(1, activity.operatingMode);
        click(R.id.visual_line);
        HashMap<String, Object> clear = new HashMap<>();
        clear.put("working_status", RobotCommand.ROBOT_CLEAR_MAP.value);
        // Clears the robot's map through a direct shadow update, without the screen. The test then
        // waits until the screen's robot status shows the map as no longer complete before
        // clicking line again.
        RobotCloudService.sendShadowUpdateWithResult(thing, clear, false);
        assertTrue(waitFor(() -> !activity.robotInfo.getmRobotStatus().isMap_research_completed(), 5000));
        click(R.id.visual_line);
        assertEquals(0, activity.operatingMode);
    }

    @Test
    public void historyMapOpensForTheRobot() {
        click(R.id.btn_history_map);
        // The history button starts a screen instead of finishing this one, so the check reads the
        // next started intent and its robot extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoricalMapActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("intent_bean"));
    }
}
