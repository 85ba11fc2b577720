/*
 * Robolectric tests of TemperaRobotActivity, the thermostat screen, built on the Thermostat
 * helpers. Before each test a freshly signed-in EZI_THERMOSTAT robot is fetched, its status is
 * filled from its reported shadow, and the screen is started with it as the intent_bean extra. The
 * tests then tap views and check both the text shown and the reported shadow state. Shadow checks
 * go through await, which keeps running main-looper work until the condition holds, because the
 * change does not show up within the tap itself.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.await;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.click;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.clickText;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.reported;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemperaRobotActivityTest {
    /**
     * The robot handed to the screen; its thing name is also the key for reading the reported
     * shadow in the tests.
     */
    private RobotInfo robot;
    private TemperaRobotActivity screen;

    /**
     * Runs before every test, so each test starts from a newly signed-in robot and a new screen.
     */
    @Before
    public void startScreen() {
        robot = Thermostat.device();
        // The extra key intent_bean is how the screen receives its robot.
        screen = Thermostat.start(TemperaRobotActivity.class, new Intent().putExtra("intent_bean", robot));
    }

    @Test
    public void showsCurrentAndTargetTemperature() {
        // Both values come from the reported air_tem and set_tem that device() copied into the
        // robot status.
        assertEquals("19.0°C", text(screen, R.id.temper_current));
        assertEquals("21.5°C", text(screen, R.id.temper_desire));
        // Selected means on, because device() set on_off from the reported working_status being
        // "on".
        assertTrue(screen.findViewById(R.id.temper_switch_text).isSelected());
    }

    @Test
    public void switchTurnsTheThermostatOff() {
        click(screen, R.id.temper_switch);
        // The screen text changes after posted work runs, so this polls instead of asserting
        // straight after the tap.
        await("OFF shown", () -> "OFF".equals(text(screen, R.id.temper_desire)));
        assertFalse(screen.findViewById(R.id.temper_switch_text).isSelected());
        // The reported value only changes once the command has gone through the cloud, which can
        // take several polling rounds.
        await("device off", () -> "off".equals(reported(robot, "working_status")));
    }

    @Test
    public void targetIsSetInHalfDegreesAndSentDoubled() {
        // Tapping the target temperature opens the adjust panel, which starts from the current
        // target of 21.5.
        click(screen, R.id.temper_desire);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.temper_adjust_rl).getVisibility());
        click(screen, R.id.temper_adjust_add);
        click(screen, R.id.temper_adjust_add);
        // Two half-degree steps up: 21.5 + 0.5 + 0.5 = 22.5.
        assertEquals("22.5°C", text(screen, R.id.temper_adjust));
        clickText(screen, R.string.complete);
        assertEquals(View.GONE, screen.findViewById(R.id.temper_adjust_rl).getVisibility());
        // The device receives twice the Celsius value: 22.5 × 2 = 45, which reads back as "45.0".
        await("set_tem 45", () -> "45.0".equals(reported(robot, "set_tem")));
        await("target shown", () -> "22.5°C".equals(text(screen, R.id.temper_desire)));
    }

    @Test
    public void cancelRestoresAndATargetEqualToTheAirIsSent() {
        // Tapping the air temperature also opens the adjust panel at the target value, not at the
        // air value.
        click(screen, R.id.temper_current);
        click(screen, R.id.temper_adjust_subtract);
        // 21.5 − 0.5 = 21, shown without a decimal when the value is whole.
        assertEquals("21°C", text(screen, R.id.temper_adjust));
        clickText(screen, R.string.cancel);
        // Cancel puts the panel back to the unchanged target and keeps the target view shown.
        assertEquals("21.5°C", text(screen, R.id.temper_adjust));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.temper_desire).getVisibility());
        // 21.5 down to the air temperature of 19.0
        click(screen, R.id.temper_desire);
        // Five half-degree steps: 21.5 − 2.5 = 19.0.
        for (int i = 0; i < 5; i++) {
            click(screen, R.id.temper_adjust_subtract);
        }
        clickText(screen, R.string.complete);
        // 19.0 doubled is 38, so a target equal to the air temperature is still sent.
        await("set_tem 38", () -> "38.0".equals(reported(robot, "set_tem")));
    }
}
