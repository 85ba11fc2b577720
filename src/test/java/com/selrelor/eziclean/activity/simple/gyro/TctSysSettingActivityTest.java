/*
 * Checks the thermostat system settings screen: three switches send frost protection, backlight
 * and power-on state, and the step buttons change the sensor limit and calibrations within fixed
 * ranges. The screen sets its result intent as values change, so the test reads the edits back
 * from it without finishing the screen. hold drives the long-press buttons, whose repeat runs
 * until a clamp stops the value.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.await;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.click;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.reported;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.view.QwSwitchBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TctSysSettingActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own device, and
     * holdingRepeatsUpToEachClamp can change its status before start.
     */
    private RobotInfo robot = Thermostat.device();

    private TctSysSettingActivity start() {
        return Thermostat.start(TctSysSettingActivity.class, new Intent().putExtra("intent_bean", robot));
    }

    @Test
    public void switchesSendFrostProtectionBacklightAndPowerOnState() {
        TctSysSettingActivity screen = start();
        assertTrue(((QwSwitchBtn) screen.findViewById(R.id.tct_sys_tv1_btn1)).isSwitchOn());
        assertTrue(((QwSwitchBtn) screen.findViewById(R.id.tct_sys_tv1_btn2)).isSwitchOn());
        assertFalse(((QwSwitchBtn) screen.findViewById(R.id.tct_sys_tv1_btn3)).isSwitchOn());
        click(screen, R.id.tct_sys_tv1_btn1);
        await("frost protection off", () -> "off".equals(reported(robot, "freeze_protect")));
        click(screen, R.id.tct_sys_tv1_btn2);
        await("backlight auto", () -> "auto".equals(reported(robot, "bgl")));
        click(screen, R.id.tct_sys_tv1_btn3);
        await("power-on keep", () -> "keep".equals(reported(robot, "poweron_state")));
    }

    @Test
    public void limitsAndCalibrationsStepWithinTheirRangesAndAreReturned() {
        TctSysSettingActivity screen = start();
        // the device's 0.0 calibrations are shown clamped to the lowest allowed 0.5
        assertEquals("35.0", text(screen, R.id.tct_sys_tv7));
        assertEquals("0.5", text(screen, R.id.tct_sys_tv8));
        // The limit steps by 1.0 and the calibrations by 0.5. At 0.5, minus leaves the outer
        // calibration at its lower clamp, and minus takes the correction from its shown 0.0 to
        // -0.5.
        click(screen, R.id.tct_sys_ib1_add);
        assertEquals("36.0", text(screen, R.id.tct_sys_tv7));
        click(screen, R.id.tct_sys_ib2_add);
        click(screen, R.id.tct_sys_ib3_minu);
        assertEquals("1.0", text(screen, R.id.tct_sys_tv8));
        assertEquals("0.5", text(screen, R.id.tct_sys_tv9));
        click(screen, R.id.long_btn_correction_m);
        assertEquals("-0.5", text(screen, R.id.tv_correction_v));

        // The result code and intent_bean2 already carry every edit made above, which shows that
        // the result is updated on each change.
        assertEquals(8116, shadowOf(screen).getResultCode());
        RobotInfo result = shadowOf(screen).getResultIntent().getParcelableExtra("intent_bean2");
        RobotStatus status = result.getmRobotStatus();
        assertEquals(36.0, status.getOuter_sen_top(), 0);
        assertEquals(1.0, status.getInter_sen_cal(), 0);
        assertEquals(0.5, status.getOuter_sen_cal(), 0);
        assertEquals(-0.5, status.getTem_cal(), 0);
    }

    /** Holds the button until the value stops at expected, then lets go. */
    private static void hold(TctSysSettingActivity screen, int button, int value, String expected) {
        LongClickButton b = screen.findViewById(button);
        // The button's repeat is expected to continue only while it stays pressed, so the test
        // presses it before starting the long click.
        b.setPressed(true);
        b.performLongClick();
        try {
            await(expected, () -> expected.equals(text(screen, value)));
            // Once the value reaches expected, settle and check again, to prove the repeat stopped
            // at the clamp instead of passing it.
            Thermostat.settle();
            assertEquals(expected, text(screen, value));
        } finally {
            // Released in finally so a failed check does not leave the button repeating into the
            // next hold.
            b.setPressed(false);
        }
    }

    @Test
    public void holdingRepeatsUpToEachClamp() {
        // Starting near the ends keeps the holds short: the limit climbs 78 to 80.0, and the
        // correction falls from -4 to -5.0 and then climbs to 5.0.
        robot.getmRobotStatus().setOuter_sen_top(78);
        robot.getmRobotStatus().setTem_cal(-4);
        TctSysSettingActivity screen = start();
        hold(screen, R.id.tct_sys_ib1_add, R.id.tct_sys_tv7, "80.0");
        hold(screen, R.id.tct_sys_ib2_add, R.id.tct_sys_tv8, "4.0");
        hold(screen, R.id.tct_sys_ib3_add, R.id.tct_sys_tv9, "5.0");
        hold(screen, R.id.tct_sys_ib3_minu, R.id.tct_sys_tv9, "0.5");
        hold(screen, R.id.long_btn_correction_m, R.id.tv_correction_v, "-5.0");
        hold(screen, R.id.long_btn_correction_a, R.id.tv_correction_v, "5.0");
    }
}
