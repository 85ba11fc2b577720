/*
 * Robolectric tests of MapManagementEditActivity on the EZI_X850 robot. open() starts the screen
 * with the first map saved in the cloud and waits until its partition view exists.
 * addWallToFirstRoom then taps a point in the map's left half to check a room and adds one wall to
 * it. One test saves under a new name and checks the notice, the result and the stored name. The
 * other drops MQTT before saving and expects a failure toast with the screen left open.
 */
package com.selrelor.eziclean.activity.simple.management;

import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.listen;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.tap;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitFor;
import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.widget.EditText;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.ywvisual.MapScreens;
import com.selrelor.eziclean.model.MapManagementBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.yg.mapfactory.model.LaserMapData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import testutil.SignedIn;

/** Editing a saved map of the stand-in X850 robot. */
@RunWith(RobolectricTestRunner.class)
public class MapManagementEditActivityTest {

    /**
     * Returns the controller so a test can drive the activity's lifecycle to destroy.
     */
    private static ActivityController<MapManagementEditActivity> open(RobotInfo robot) {
        // Assumes the robot has at least one saved map; get(0) throws otherwise.
        MapManagementBean saved = RobotCloudService.getMapManagementList(robot).getObject().getMap_List().get(0);
        // intentFor puts the robot in intent_bean; the chosen map goes in intent_bean2.
        Intent intent = MapScreens.intentFor(MapManagementEditActivity.class, robot).putExtra("intent_bean2", saved);
        ActivityController<MapManagementEditActivity> controller = Robolectric.buildActivity(MapManagementEditActivity.class, intent).setup();
        // partitionView is set only after the map data loads, which happens after setup() returns,
        // so this waits up to 5000 ms.
        assertTrue(waitFor(() -> controller.get().partitionView != null, 5000));
        return controller;
    }

    /** Picks the first room and adds a wall to it. */
    private static void addWallToFirstRoom(MapManagementEditActivity activity) {
        // With no room checked, the first tap only shows the select-room hint.
        activity.findViewById(R.id.tv_add_wall).performClick();
        assertEquals(activity.getString(R.string.hint_select_room), ShadowToast.getTextOfLatestToast());
        // The first room is the left half of the stand-in's plan.
        LaserMapData plan = ReflectionHelpers.getField(activity.mapView, "mapData");
        // A quarter of the width and half the height is the centre of the left half; for a 200 ×
        // 100 cell plan that is cell (50, 50), converted to view pixels.
        PointF room = MapScreens.onScreen(activity.mapView, plan.getWidth() / 4f, plan.getHeight() / 2f);
        // Taps on map_frame instead of the map view, so the touch goes through the frame's own
        // handling.
        tap(activity.findViewById(R.id.map_frame), room.x, room.y);
        assertNotNull(activity.mapView.getCheckedPartition());
        // The second tap, now with a room checked, adds the wall.
        activity.findViewById(R.id.tv_add_wall).performClick();
        assertEquals(1, activity.mapView.getPartitionWalls().size());
    }

    @Test
    public void roomGetsAWallAndTheMapANewName() {
        MapScreens.signIn();
        RobotInfo robot = SignedIn.device("EZI_X850");
        // The + wildcard matches any single topic level. Listening starts before the screen opens
        // so no notice is missed.
        List<String> notices = listen("EZIclean/device_change/notify/+/" + robot.getThing_Name());
        ActivityController<MapManagementEditActivity> controller = open(robot);
        MapManagementEditActivity activity = controller.get();
        addWallToFirstRoom(activity);

        EditText name = activity.findViewById(R.id.et_map_name);
        // Clearing the name makes save refuse with the empty-name toast and leaves the screen
        // open.
        name.setText("");
        activity.findViewById(R.id.tv_save_map).performClick();
        assertEquals(activity.getString(R.string.hint_map_name_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Ground floor");
        activity.findViewById(R.id.tv_save_map).performClick();
        // A successful save publishes a notice holding both map_info_set and partition.
        assertTrue(waitMessage(notices, "map_info_set", "partition"));
        assertTrue(waitFor(activity::isFinishing, 5000));
        // The screen reports success to its caller through the intent_boolean result extra.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("intent_boolean", false));
        // Reads back from the cloud, so the name was stored and not only shown.
        assertEquals("Ground floor", RobotCloudService.getMapManagementList(robot).getObject().getMap_List().get(0).getMap_Name());
        controller.pause().stop().destroy();
    }

    @Test
    public void wallThatCannotReachTheRobotFailsTheSave() {
        MapScreens.signIn();
        MapManagementEditActivity activity = open(SignedIn.device("EZI_X850")).get();
        addWallToFirstRoom(activity);

        // Without an MQTT connection the save cannot reach the robot.
        IotClientManager.getInstance().getMqttManager().disconnect();
        ((EditText) activity.findViewById(R.id.et_map_name)).setText("Ground floor");
        activity.findViewById(R.id.tv_save_map).performClick();
        // The failure toast appears later, so this polls for it up to 5000 ms.
        assertTrue(waitFor(() -> activity.getString(R.string.map_save_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(activity.isFinishing());
    }
}
