/*
 * Checks the thermostat control-mode screen, opened with inter as its current mode. Choosing
 * another mode shows a loading dialog and sends the new control_mode to the device. Choosing the
 * current mode sends nothing and shows no dialog. A failing send still closes the dialog.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.await;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.click;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.cloud.iot.IotClientManager;
import app.robot.util.AppDataManager;

@RunWith(RobolectricTestRunner.class)
public class TemperaCtrlModelActivityTest {
    private RobotInfo robot;
    private TemperaCtrlModelActivity screen;

    @Before
    public void startScreen() {
        robot = Thermostat.device();
        screen = Thermostat.start(TemperaCtrlModelActivity.class,
                new Intent().putExtra("intent_bean", robot).putExtra("control_mode", "inter"));
    }

    @Test
    public void externalSensorModeIsSent() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tempera_ctrl_iv1).getVisibility());
        // The result intent already holds the current mode before any choice, so going back
        // without a choice returns inter.
        assertEquals("inter", shadowOf(screen).getResultIntent().getStringExtra("currentModel"));
        click(screen, R.id.tempera_ctrl_rl2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await("control_mode outer", () -> "outer".equals(reported(robot, "control_mode")));
    }

    @Test
    public void theCurrentModeSendsNothing() {
        // Recording starts before the click, so the empty list shows that choosing inter sent
        // nothing.
        List<String> sent = Thermostat.sentUpdates(robot);
        click(screen, R.id.tempera_ctrl_rl1);
        Thermostat.settle();
        assertTrue(sent.isEmpty());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedSendClosesTheLoadingDialog() {
        // Clearing the identity and releasing the IoT client make the send from the third row
        // fail. The loading dialog it opened must still close.
        AppDataManager.getInstance().setIdentityInfo(null);
        IotClientManager.release(true);
        click(screen, R.id.tempera_ctrl_rl3);
        Dialog loading = ShadowDialog.getLatestDialog();
        await("dialog closed", () -> !loading.isShowing());
    }
}
