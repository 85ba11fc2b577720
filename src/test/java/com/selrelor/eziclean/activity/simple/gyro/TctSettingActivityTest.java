/*
 * Checks that the thermostat settings screen shows the control mode it was given, opens the model
 * screen with that mode, and applies and sends the mode that screen returns. It also checks that
 * the second row opens the system settings screen.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.await;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.click;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.reported;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TctSettingActivityTest {

    @Test
    public void modeChosenOnTheModelScreenIsShownAndSent() {
        RobotInfo robot = Thermostat.device();
        TctSettingActivity screen = Thermostat.start(TctSettingActivity.class,
                new Intent().putExtra("intent_bean", robot).putExtra("control_mode", "inter"));
        assertEquals(screen.getString(R.string.thermostat_model_a), text(screen, R.id.thermostat_set_model));

        click(screen, R.id.thermostat_set_rl1);
        Intent model = shadowOf(screen).getNextStartedActivity();
        assertEquals(TemperaCtrlModelActivity.class.getName(), model.getComponent().getClassName());
        assertEquals("inter", model.getStringExtra("control_mode"));
        // Hands back a result for the model screen's intent with currentModel double. The screen
        // is expected to show the matching label and send control_mode double to the device.
        shadowOf(screen).receiveResult(model, 8114, new Intent().putExtra("currentModel", "double"));
        assertEquals(screen.getString(R.string.thermostat_model_c), text(screen, R.id.thermostat_set_model));
        await("control_mode double", () -> "double".equals(reported(robot, "control_mode")));

        // The second row starts the system settings screen.
        click(screen, R.id.thermostat_set_rl2);
        Intent system = shadowOf(screen).getNextStartedActivity();
        assertEquals(TctSysSettingActivity.class.getName(), system.getComponent().getClassName());
    }
}
