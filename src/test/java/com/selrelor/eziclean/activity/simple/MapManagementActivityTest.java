/*
 * Drives the map management screen for a signed-in EZI_X850 device and checks each row action
 * against the map list held by RobotCloudService. Setup sends a planned-clean shadow update and
 * waits until that list holds an unsaved map. Each test opens the screen with open(), finds rows
 * by their displayed name through row(), and answers dialogs through dialog() and
 * nameAndConfirm(). stored(), unsaved() and named() fetch the list again on every call, so the
 * waits see later changes. close() tears the activity down only if the test opened it.
 */
package com.selrelor.eziclean.activity.simple;

import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.management.MapManagementEditActivity;
import com.selrelor.eziclean.activity.simple.ywvisual.MapScreens;
import com.selrelor.eziclean.model.MapManagementBean;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import app.cloud.iot.RobotCloudService;
import app.robot.core.constant.RobotCommand;
import app.robot.util.RobotHelper;
import testutil.SignedIn;

/** The saved maps of the stand-in X850 robot. */
@RunWith(RobolectricTestRunner.class)
public class MapManagementActivityTest {

    /**
     * Set in signIn; its thing name addresses both the shadow update and every map list query.
     */
    private RobotInfo robot;
    /**
     * Stays null until open() runs, which is why close() checks it before tearing down.
     */
    private ActivityController<MapManagementActivity> controller;
    private MapManagementActivity activity;

    @Before
    public void signIn() {
        MapScreens.signIn();
        robot = SignedIn.device("EZI_X850");
        // A one-cell planned clean leaves the robot's run as an unsaved map.
        HashMap<String, Object> zone = new HashMap<>();
        zone.put("working_status", RobotCommand.PLANNING_RECT.value);
        zone.put("planning_rect_x", new float[]{3, 3, 3, 3});
        zone.put("planning_rect_y", new float[]{3, 3, 3, 3});
        // The robot's run only turns into an unsaved map after this update, so the map list can
        // lag behind it.
        RobotCloudService.sendShadowUpdateWithResult(robot.getThing_Name(), zone, false);
        // The wait's result is asserted, so a map that never appears fails in setup rather than
        // confusing the test that follows.
        assertTrue(waitFor(() -> unsaved() != null, 8000));
    }

    @After
    public void close() {
        if (controller != null) {
            // The lifecycle is unwound in order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Nothing is cached, so a waitFor lambda that calls this sees the list as it changes.
     */
    private List<MapManagementBean> stored() {
        return RobotCloudService.getMapManagementList(robot).getObject().getMap_List();
    }

    /**
     * Returns the first map whose status is "unsaved", or null. resetDeletesAMap waits for that
     * null.
     */
    private MapManagementBean unsaved() {
        for (MapManagementBean bean : stored()) {
            if ("unsaved".equals(bean.getMap_Status())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the first map with exactly this name, or null. Because the call is name.equals, name
     * must not be null, while bean names may be.
     */
    private MapManagementBean named(String name) {
        for (MapManagementBean bean : stored()) {
            if (name.equals(bean.getMap_Name())) {
                return bean;
            }
        }
        return null;
    }

    private void open() {
        Intent intent = MapScreens.intentFor(MapManagementActivity.class, robot).putExtra("intent_str2", "yw_ls");
        // setup() takes the activity through create, start, post-create and resume, so its views
        // exist when open() returns.
        controller = Robolectric.buildActivity(MapManagementActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The row whose name reads text, once the list shows it. */
    private View row(String text) {
        // Under Robolectric the list has no size and no child rows until it is measured and laid
        // out. Each poll therefore lays it out again in an exact 480 by 1600 box before scanning
        // its children, because adapter data can arrive after the first attempt.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A one-slot array lets the lambda hand the matching view back, since captured locals must
        // be effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (text.equals(((TextView) child.findViewById(R.id.tv_map_name)).getText().toString())) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        }, 5000);
        // The result of waitFor is ignored here. This assertion is what fails, and its message
        // names the row text that never showed up.
        assertNotNull("row " + text, found[0]);
        return found[0];
    }

    private Dialog dialog() {
        // MapScreens.idle() runs before the lookup, so a dialog opened by the preceding click is
        // the latest one.
        MapScreens.idle();
        return ShadowDialog.getLatestDialog();
    }

    private void nameAndConfirm(String name) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.dlg_common_input)).setText(name);
        // The right-hand button of the common dialog confirms the entered name.
        dialog.findViewById(R.id.dlg_common_right).performClick();
        MapScreens.idle();
    }

    @Test
    public void unsavedMapIsSavedUnderANameButNotAnEmptyOne() {
        open();
        assertEquals(activity.getString(R.string.map_in_use),
                ((TextView) row("Home").findViewById(R.id.tv_map_state)).getText().toString());
        row(activity.getString(R.string.map_unsaved)).findViewById(R.id.tv_map_save).performClick();
        // An empty name must be refused, which the next line checks by finding the dialog still
        // showing.
        nameAndConfirm("");
        assertTrue(dialog().isShowing());
        nameAndConfirm("Bedroom");
        assertTrue(waitFor(() -> named("Bedroom") != null, 5000));
        assertEquals("saved", named("Bedroom").getMap_Status());
        row("Bedroom");
    }

    @Test
    public void usedMapIsConfirmedAndTheScreenReturns() {
        // Saving the unsaved map as "Bedroom" before the screen opens makes its row appear on
        // first load.
        RobotCloudService.saveReuseMap("Bedroom", robot, unsaved());
        open();
        row("Bedroom").findViewById(R.id.tv_map_use).performClick();
        dialog().findViewById(R.id.dlg_common_right).performClick();
        assertTrue(waitFor(() -> named("Bedroom").isIn_Use(), 5000));
        // No confirmation arrives from the robot, so the screen checks the store when the wait ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(waitFor(activity::isFinishing, 5000));
        // The default of false makes a missing extra fail the assertion, not just an extra set to
        // false.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("intent_boolean", false));
    }

    @Test
    public void robotConfirmsTheUsedMapWithoutTheWait() {
        RobotCloudService.saveReuseMap("Bedroom", robot, unsaved());
        // subscribed as the laser screen of the seeded (protocol 1.1) robot does before it opens this one
        RobotHelper.subscribeNotifyByThingResult(robot.getThing_Name());
        open();
        row("Bedroom").findViewById(R.id.tv_map_use).performClick();
        dialog().findViewById(R.id.dlg_common_right).performClick();
        // The screen finishes without the clock being advanced, so the robot's notification ended
        // the wait.
        assertTrue(waitFor(activity::isFinishing, 5000));
        assertEquals(String.format(activity.getString(R.string.map_used_successfully), "Bedroom"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateTakesTheLiveMapUnderANewName() {
        open();
        row("Home").findViewById(R.id.tv_map_update).performClick();
        // The update action's dialog can appear later than the click. The wait requires the
        // dlg_action_right button, so an earlier common dialog is not taken for it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_action_right) != null, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_action_right).performClick();
        // Accepting the update then asks for a name for the live map.
        nameAndConfirm("Home 2");
        assertTrue(waitFor(activity::isFinishing, 5000));
        assertNotNull(named("Home 2"));
    }

    @Test
    public void resetDeletesAMap() {
        open();
        row(activity.getString(R.string.map_unsaved)).findViewById(R.id.tv_map_reset).performClick();
        dialog().findViewById(R.id.dlg_common_right).performClick();
        assertTrue(waitFor(() -> unsaved() == null, 5000));
        // Setup left two maps, "Home" and the unsaved one, so one remains after the reset.
        assertEquals(1, stored().size());
    }

    @Test
    public void editOpensTheEditorWithTheMap() {
        open();
        row("Home").findViewById(R.id.tv_map_edit).performClick();
        // Robolectric's getNextStartedActivity returns the intent that the edit click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapManagementEditActivity.class.getName(), next.getComponent().getClassName());
        MapManagementBean map = next.getParcelableExtra("intent_bean2");
        assertEquals("Home", map.getMap_Name());
        // Editing opens the editor on top; the list screen stays.
        assertFalse(activity.isFinishing());
    }
}
