/*
 * Runs LaserVisualActivity for a robot whose firmware supports zones on the map, and checks that
 * its controls reach the robot. Some tests wait for the reported shadow state, others for a
 * message on the robot's shadow update topic that listen gathers into desired. Each test opens the
 * screen in open, waits up to 5 s for the map, and closes it in close, so a test that reopens with
 * other settings must close first. Map positions are given in cells and turned into screen
 * coordinates with onScreen before any drag or tap.
 */
package com.selrelor.eziclean.activity.simple;

import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.drag;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.listen;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.tap;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitFor;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitMessage;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitReported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.ywvisual.MapScreens;
import com.selrelor.eziclean.model.RobotInfo;
import com.yg.mapfactory.model.Wall;
import com.yg.mapfactory.view.WholeMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.robot.core.constant.RobotCommand;
import app.robot.util.RobotHelper;
import com.selrelor.eziclean.model.EventBean;
import de.greenrobot.event.EventBus;
import android.view.View;
import testutil.SignedIn;

/** The laser robot screen against the stand-in X850 robot. */
@RunWith(RobolectricTestRunner.class)
public class LaserVisualActivityTest {

    private ActivityController<LaserVisualActivity> controller;
    private LaserVisualActivity activity;
    private WholeMapView map;
    private String thing;
    /**
     * Holds the messages sent on the robot's shadow update topic. waitMessage searches them for
     * commands checked by what was sent rather than by the reported state, such as docking.
     */
    private List<String> desired;

    @Before
    public void open() {
        MapScreens.signIn();
        // The seeded robot's firmware is new enough for zones on the map and map management.
        open(SignedIn.device("EZI_X850"));
    }

    private void open(RobotInfo seeded) {
        RobotInfo robot = MapScreens.withProtoInfo(seeded);
        thing = robot.getThing_Name();
        // The listener is registered before the activity is built, so messages the screen sends
        // while it sets up are caught too.
        desired = listen("$aws/things/" + thing + "/shadow/update");
        controller = Robolectric.buildActivity(LaserVisualActivity.class, MapScreens.intentFor(LaserVisualActivity.class, robot)).setup();
        activity = controller.get();
        map = activity.findViewById(R.id.whole_map_view);
        // The screen is usable only once its map has loaded, and this fails with a message about
        // the map if that takes more than 5 s.
        assertTrue("the robot's map is shown", waitFor(map::hasMap, 5000));
    }

    @After
    public void close() {
        // Runs the activity through pause, stop and destroy, so each test ends its screen before
        // the next one opens.
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        MapScreens.idle();
    }

    private String hint() {
        return ((TextView) activity.findViewById(R.id.laser_hint_view)).getText().toString();
    }

    /**
     * Converts map cell coordinates to the view's position on screen, using the map's current
     * scale and offset.
     */
    private PointF onScreen(float cellX, float cellY) {
        return MapScreens.onScreen(map, cellX, cellY);
    }

    @Test
    public void cleanDockAndSpotReachTheRobot() {
        click(R.id.gyro_txt_clean);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_MODE_AUTO.value));
        click(R.id.gyro_txt_clean);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_CLEAN_STOP.value));
        click(R.id.tv_spot_clean);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_MODE_SPOT.value));
        click(R.id.gyro_txt_back);
        // Docking is checked on the sent message, not on the reported status.
        assertTrue(waitMessage(desired, RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.value));
    }

    @Test
    public void suctionAndWaterLevelChangeTheRobot() {
        click(R.id.visual_fan_strong);
        assertTrue(waitReported(thing, "fan_status", RobotCommand.ROBOT_CTRL_SPEED_STRONG.value));
        click(R.id.gyro_txt_water_tank_three);
        assertTrue(waitReported(thing, "water_level", RobotCommand.ROBOT_WATER_TANK_HIGH.value));
    }

    @Test
    public void drawnWallAndNoGoZoneAreSetOnTheRobot() {
        click(R.id.visual_line);
        PointF a = onScreen(3, 3);
        PointF b = onScreen(8, 3);
        // The wall runs from cell (3,3) to (8,3) and is sent only when wall_start is pressed. A
        // non-empty laser_wall_line_x shows that it arrived.
        drag(map, a.x, a.y, b.x, b.y);
        click(R.id.wall_start);
        assertTrue(waitFor(() -> !MapScreens.reported(thing, "laser_wall_line_x").isEmpty(), 5000));
        click(R.id.visual_inaccessible);
        click(R.id.ib_add_ib_area);
        // The added no-go zone is sent with ib_start, and a non-empty forbidden_zone_x confirms
        // it.
        click(R.id.ib_start);
        assertTrue(waitFor(() -> !MapScreens.reported(thing, "forbidden_zone_x").isEmpty(), 5000));
    }

    @Test
    public void zoneCleanPausesAndResumesAndStopsAtItsLimit() {
        click(R.id.visual_rectangular);
        // Fills the map with MAX_RECTS zones, so the extra add below must be refused with
        // hint_add_rect and add no zone.
        for (int i = 0; i < WholeMapView.MAX_RECTS; i++) {
            click(R.id.ib_rect_add);
        }
        click(R.id.ib_rect_add);
        assertEquals(activity.getString(R.string.hint_add_rect), hint());
        // a tap on the centre of a zone's delete handle removes that zone
        Wall first = map.getRectList().get(0);
        // The delete handle sits at the zone's end x and start y, converted from image coordinates
        // to map cells by toMapX and toMapY.
        PointF handle = onScreen(map.getImgInfo().toMapX(first.getEndX()), map.getImgInfo().toMapY(first.getStartY()));
        tap(map, handle.x, handle.y);
        assertEquals(WholeMapView.MAX_RECTS - 1, map.getRectList().size());
        click(R.id.ib_rect_start);
        assertTrue(waitReported(thing, "working_status", RobotCommand.PLANNING_RECT.value));
        // Also waits until the screen itself sees the planned zone run, so the next tap is handled
        // as stopping a planned clean.
        assertTrue(waitFor(activity::isRobotRunningPlanRect, 5000));
        // Stopping a planned clean asks first; pausing keeps the plan for the next start.
        click(R.id.gyro_txt_clean);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        // The negative button stops the robot but keeps the plan, so the next clean tap resumes
        // zone cleaning.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_CLEAN_STOP.value));
        click(R.id.gyro_txt_clean);
        assertTrue(waitReported(thing, "working_status", RobotCommand.PLANNING_RECT.value));
    }

    @Test
    public void goToPointNeedsAPointThenGoesThere() {
        click(R.id.gyro_txt_pointing);
        click(R.id.ib_point_start);
        // Starting without a chosen point only shows hint_no_point and sends nothing.
        assertEquals(activity.getString(R.string.hint_no_point), hint());
        PointF p = onScreen(4, 4);
        tap(map, p.x, p.y);
        click(R.id.ib_point_start);
        // The sent command must carry goto_point [4,4], the same cell that was tapped, so the
        // screen sends cells rather than screen pixels.
        assertTrue(waitMessage(desired, RobotCommand.PLANNING_LOCATION.value, "\"goto_point\":[4,4]"));
        assertTrue(waitReported(thing, "working_status", RobotCommand.PLANNING_LOCATION.value));
    }

    @Test
    public void cleanTimeShowsTheMinutesOfTheRun() {
        click(R.id.gyro_txt_clean);
        TextView time = activity.findViewById(R.id.gyro_txt_time);
        // past a minute and a half of cleaning (the stand-in robot's cells take 5 s each)
        assertTrue(waitFor(() -> Double.parseDouble(MapScreens.reported(thing, "clean_area")) >= 1.8
                && time.getText().toString().equals(activity.getString(R.string.gyro_time, Integer.parseInt(MapScreens.reported(thing, "clean_time")))), 8000));
    }

    @Test
    public void relocateOnOlderFirmwareAndClearMapReachTheRobot() {
        // Ends the screen opened by the @Before step before reopening it with older firmware.
        close();
        RobotInfo older = SignedIn.device("EZI_X850");
        // With version 1.2.0 the reset button must be visible, as the next line checks.
        older.setYugong_software_version("1.2.0");
        open(older);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_reset).getVisibility());
        click(R.id.tv_reset);
        assertTrue(waitMessage(desired, RobotCommand.ROBOT_LOCATION_ALARM.value));
        click(R.id.gyro_clear_data);
        assertTrue(waitMessage(desired, RobotCommand.ROBOT_CLEAR_MAP.value));
    }

    @Test
    public void directionAndDrawingAreRefusedAsTheRobotIs() {
        click(R.id.gyro_txt_direction);
        // The robot has not started cleaning yet, so the direction pad is refused with
        // hint_robot_charging.
        assertEquals(activity.getString(R.string.hint_robot_charging), hint());
        click(R.id.gyro_txt_clean);
        // Waits on the screen's own robotInfo before the refusals below are tried.
        assertTrue(waitFor(() -> RobotHelper.isRobotIdle(activity.robotInfo), 5000));
        click(R.id.visual_line);
        assertEquals(activity.getString(R.string.robot_is_running), hint());
        click(R.id.gyro_txt_direction);
        assertEquals(activity.getString(R.string.robot_is_running), hint());
        // Without a map (the cloud reset it) nothing can be drawn.
        click(R.id.gyro_txt_clean);
        // Event 8146 carrying the thing name removes the map from the screen, as the hasMap check
        // then shows.
        EventBus.getDefault().post(new EventBean(8146, thing));
        MapScreens.idle();
        assertFalse(map.hasMap());
        click(R.id.visual_inaccessible);
        // With no map, the no-go panel stays hidden after the tap.
        assertEquals(View.GONE, activity.findViewById(R.id.inaccessible_ll).getVisibility());
    }

    @Test
    public void mapManagementAndSettingsOpenForTheRobot() {
        click(R.id.tv_map_manager);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapManagementActivity.class.getName(), next.getComponent().getClassName());
        // Map management receives yw_ls as intent_str2 and the robot as intent_bean.
        assertEquals("yw_ls", next.getStringExtra("intent_str2"));
        assertNotNull(next.getParcelableExtra("intent_bean"));
        MapScreens.titleImageButton(activity.titleView).performClick();
        // getNextStartedActivity hands out each started intent only once, so this one is the
        // detail screen opened after map management.
        assertEquals(SRobotDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
