/*
 * Robolectric tests of X6VisualActivity on the EZI_X600 robot. Before each test, sign-in and the
 * robot's protocol info are set up, a listener collects every message on the robot's shadow update
 * topic, and the screen is built; after each test it is destroyed. Each test taps or drags on the
 * screen. It then checks the robot's reported shadow (waitReported), the messages it published
 * (waitMessage), the screen's own fields, or, in native graphics mode, the pixels its views draw.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.drag;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.listen;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.tap;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitFor;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitMessage;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitReported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.SRobotDetailActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import app.cloud.iot.IotClientManager;
import app.robot.core.constant.RobotCommand;
import testutil.SignedIn;

/** The visual robot screen against the stand-in X600 robot. */
@RunWith(RobolectricTestRunner.class)
public class X6VisualActivityTest {

    /**
     * Kept so close() and the pause/resume test can drive the activity's lifecycle.
     */
    private ActivityController<X6VisualActivity> controller;
    private X6VisualActivity activity;
    /**
     * The thing name that builds the topic filters and keys the reported shadow reads.
     */
    private String thing;
    /**
     * Holds every message on the update topic, reported ones included; waitMessage matches on
     * substrings, so the search terms are what pick out commands.
     */
    private List<String> desired;

    @Before
    public void open() {
        MapScreens.signIn();
        // The screen expects the protocol info the device list would attach, so it is copied from
        // the reported shadow.
        RobotInfo robot = MapScreens.withProtoInfo(SignedIn.device("EZI_X600"));
        thing = robot.getThing_Name();
        // The listener starts before the screen is built, so commands sent while it starts are
        // caught.
        desired = listen("$aws/things/" + thing + "/shadow/update");
        controller = Robolectric.buildActivity(X6VisualActivity.class, MapScreens.intentFor(X6VisualActivity.class, robot)).setup();
        activity = controller.get();
        // Runs work that setup() posted before any test taps.
        MapScreens.idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Idling after each click lets work posted by the click handler run before the next step.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        MapScreens.idle();
    }

    private String notWorkingText() {
        return ((TextView) activity.findViewById(R.id.robot_not_work)).getText().toString();
    }

    @Test
    public void cleanButtonStartsAndStopsAndModesAndDockReachTheRobot() {
        // The first tap starts auto cleaning and turns the button into Stop; the next tap sends
        // stop.
        click(R.id.gyro_txt_clean);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_MODE_AUTO.value));
        assertEquals(activity.getString(R.string.gyro_stop), ((TextView) activity.findViewById(R.id.gyro_txt_clean)).getText());
        click(R.id.gyro_txt_clean);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_CLEAN_STOP.value));
        click(R.id.visual_clean_edge);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_MODE_EDGE.value));
        click(R.id.visual_clean_mopping);
        assertTrue(waitReported(thing, "working_status", RobotCommand.ROBOT_CTRL_MODE_MOPPING.value));
        click(R.id.gyro_txt_back);
        // Docking is checked only as a sent message, not as a reported state.
        assertTrue(waitMessage(desired, RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.value));
    }

    @Test
    public void suctionAndWaterLevelChangeTheRobot() {
        click(R.id.view_fan_strong);
        assertTrue(waitReported(thing, "fan_status", RobotCommand.ROBOT_CTRL_SPEED_STRONG.value));
        click(R.id.gyro_txt_water_tank_three);
        assertTrue(waitReported(thing, "water_level", RobotCommand.ROBOT_WATER_TANK_HIGH.value));
    }

    @Test
    public void drawnNoGoAreaWallAndZoneGoToTheRobot() {
        View map = activity.findViewById(R.id.visual_graphicsView);
        // The uploaded map arrives first: no-go areas need it.
        assertTrue(waitFor(() -> activity.proMapData != null, 5000));
        click(R.id.tv_forbidden);
        // Drags from (100, 150) to (160, 220) in the view's pixels, in four steps of 15 by 17.5.
        drag(map, 100, 150, 160, 220);
        assertTrue(waitMessage(desired, "forbidden_rect_info"));
        click(R.id.visual_line);
        drag(map, 60, 60, 200, 60);
        assertTrue(waitMessage(desired, "virtual_wall_line_point_num"));
        // wallBean's line coordinates are filled only once the robot's wall comes back.
        assertTrue("the robot's wall comes back to the screen", waitFor(() -> activity.wallBean.getWall_line_x() != null, 5000));
        click(R.id.visual_rectangular);
        drag(map, 80, 100, 180, 200);
        assertTrue(waitMessage(desired, RobotCommand.PLANNING_RECT.value, "virtual_wall_rect_point_num"));
    }

    @Test
    public void pickedPointAndRelocateGoToTheRobot() {
        // Waits until wallBean has been set before switching mode.
        assertTrue(waitFor(() -> activity.wallBean != null, 5000));
        click(R.id.gyro_txt_pointing);
        // a floor cell whose mirror across the diagonal lies off the floor
        tap(activity.findViewById(R.id.visual_graphicsView), 67, 255);
        assertTrue(waitMessage(desired, "PlanningLocation", "goto_point"));
        // the robot takes the point (and is soon done with it) instead of finding it unreachable
        assertTrue(waitFor(() -> !MapScreens.reported(thing, "goto_point").isEmpty(), 5000));
        assertNotEquals("Unreachable", MapScreens.reported(thing, "working_status"));
        // After sending the point the screen goes back to operating mode 0.
        assertTrue(activity.operatingMode == 0);
        click(R.id.gyro_txt_reset);
        assertTrue(waitMessage(desired, RobotCommand.ROBOT_LOCATION_ALARM.value));
    }

    @Test
    public void clearMapTellsTheRobot() {
        // The # wildcard takes every topic, so the clear notice is caught whichever topic it uses.
        List<String> notices = listen("#");
        click(R.id.gyro_clear_data);
        assertTrue(waitMessage(notices, "del_history_map"));
    }

    @Test
    public void directionPadMovesTheRobotButIsRefusedWhileItCleans() {
        // Direction commands go on a topic of their own, not the shadow update topic.
        List<String> directions = listen("vendor_iot/notify/app_2_device/" + thing);
        click(R.id.gyro_txt_direction);
        View pad = activity.findViewById(R.id.gyro_ctrlView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gyro_parent_ctrl).getVisibility());
        // Horizontally centred and 15% down from the top, so in the upper part of the pad; for a
        // 300 × 300 pad that is (150, 45).
        tap(pad, pad.getWidth() / 2f, pad.getHeight() * 0.15f);
        assertTrue(waitMessage(directions, "direction_control", "forward"));
        click(R.id.gyro_closeCtrl);

        click(R.id.gyro_txt_clean);
        // Once a clean runs, the screen counts the robot as busy and refuses the direction pad
        // with the robot_is_running text.
        assertTrue(waitFor(activity::isRobotBusy, 5000));
        click(R.id.gyro_txt_direction);
        assertEquals(activity.getString(R.string.robot_is_running), notWorkingText());
    }

    @Test
    public void zoneModeIsRefusedAtTheLimit() {
        assertTrue(waitFor(() -> activity.wallBean != null, 5000));
        click(R.id.visual_rectangular);
        drag(activity.findViewById(R.id.visual_graphicsView), 80, 100, 180, 200);
        // Drawing a zone sends a rectangle plan, which makes the robot busy.
        assertTrue(waitMessage(desired, RobotCommand.PLANNING_RECT.value));
        assertTrue(waitFor(activity::isRobotBusy, 5000));
        click(R.id.gyro_txt_clean);
        // The clean button stops the zone run.
        assertTrue(waitFor(() -> !activity.isRobotBusy(), 5000));
        click(R.id.visual_rectangular);
        // After one zone, choosing zone mode again is refused with the robot_rect_limit text, and
        // the mode stays 0.
        assertEquals(activity.getString(R.string.robot_rect_limit), notWorkingText());
        assertEquals(0, activity.operatingMode);
    }

    /** The view, drawn as it shows. */
    private static Bitmap drawn(View view) {
        // ARGB_8888 makes getPixel return full 0xAARRGGBB values, so exact colour constants can
        // match.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of the view, drawn as it shows, in one of the colours. */
    private static int pixels(View view, int... colours) {
        Bitmap bitmap = drawn(view);
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel counts once for each listed colour it equals; only exact matches count,
                // so blended edge pixels are missed.
                for (int colour : colours) {
                    count += bitmap.getPixel(x, y) == colour ? 1 : 0;
                }
            }
        }
        return count;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roomsTrackAndDockShowOnTheScreen() {
        click(R.id.gyro_txt_clean);
        // More than 12 points shows the cleaning track has grown, waiting up to 8000 ms.
        assertTrue(waitFor(() -> activity.markView.getPointNum() > 12, 8000));
        // Over 100 pixels must be in either colour the message labels rooms and walls.
        assertTrue("rooms and walls", pixels(activity.markView, 0xff9fd3f5, 0xff2f6fa3) > 100);
        assertTrue("dock", pixels(activity.markView, 0xff3c8f3c, 0xff27c0af) > 0);
        View track = activity.findViewById(R.id.visual_graphicsView);
        // Fewer transparent pixels than the view's area means something was drawn on the track
        // view.
        assertTrue("track", pixels(track, Color.TRANSPARENT) < track.getWidth() * track.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dockStaysInPlaceWhenTheScreenRereadsTheRobot() {
        // Waits until the dock colour has been drawn at least once.
        assertTrue(waitFor(() -> pixels(activity.markView, 0xff3c8f3c) > 0, 5000));
        // a status report or two after the first read, then none until the screen reads again
        waitFor(() -> false, 1500);
        // With MQTT down no status reports arrive, so only the screen's own reread can replace the
        // status.
        IotClientManager.getInstance().getMqttManager().disconnect();
        MapScreens.idle();
        Bitmap before = drawn(activity.markView);
        // Keeps the current status object so a reread can be told apart by identity.
        RobotStatus read = activity.robotInfo.getmRobotStatus();
        // Moves the main looper's clock 15 s ahead, so delayed work posted by the screen runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(waitFor(() -> activity.robotInfo.getmRobotStatus() != read, 5000));
        // sameAs requires pixel-identical bitmaps, so the dock did not move.
        assertTrue(before.sameAs(drawn(activity.markView)));
    }

    @Test
    public void historyMapLiesOnTheLiveMap() {
        assertTrue(waitFor(() -> activity.proMapData != null, 5000));
        List<String> history = listen("Grit_Tech/device_change/notify_device_2_app/" + thing);
        // back on the screen, it asks the robot for its last run's map: the whole floor plan
        controller.pause().resume();
        // Resuming sends the history request, and the plan comes back on the listened topic.
        assertTrue(waitMessage(history, "history_map"));
        // Always false, so this simply runs the looper for about 300 ms while the plan is drawn.
        waitFor(() -> false, 300);
        // The first message on the history topic is taken as the floor plan.
        JsonObject plan = JsonParser.parseString(history.get(0)).getAsJsonObject();
        // Corners are inclusive, so the size is the difference plus one; ul 10 and dr 59 give 50
        // cells.
        int width = plan.getAsJsonArray("dr_pos").get(0).getAsInt() - plan.getAsJsonArray("ul_pos").get(0).getAsInt() + 1;
        int height = plan.getAsJsonArray("dr_pos").get(1).getAsInt() - plan.getAsJsonArray("ul_pos").get(1).getAsInt() + 1;
        int cell = activity.markView.getProportion();
        // The drawn rect is the plan's cell count times the pixels per cell that getProportion
        // returns.
        assertEquals(width * cell, activity.markView.getCurrentRect().width());
        assertEquals(height * cell, activity.markView.getCurrentRect().height());
    }

    @Test
    public void liveMapIsDrawnAndSettingsOpen() {
        click(R.id.gyro_txt_clean);
        assertTrue(waitFor(() -> activity.markView.getPointNum() > 1, 8000));
        // A non-zero width shows the live map was laid out.
        assertNotEquals(0, activity.markView.getCurrentRect().width());
        MapScreens.titleImageButton(activity.titleView).performClick();
        // Robolectric records the started Intent, so the next screen's class can be checked
        // without launching it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SRobotDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
