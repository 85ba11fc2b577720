/*
 * Drives the plug screen for an EZI_PLUG device. Switching it off and on must change the reported
 * working_status and the visibility of pb_parent_on together, and the appointment entry must start
 * DeviceBespokeActivity. A second test starts the screen with no intent extras and expects it to
 * finish.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;

import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.robot.DeviceBespokeActivity;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class PBRobotActivityTest {

    @Test
    public void plugIsTurnedOffAndOn() {
        RobotInfo device = HomeScreens.device("EZI_PLUG");
        PBRobotActivity screen = HomeScreens.start(PBRobotActivity.class, device);
        // Looked up once; the waits below read its visibility to follow the on and off state.
        View on = screen.findViewById(R.id.pb_parent_on);
        // the admin gets the appointment entries
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb_bespoke_open).getVisibility());

        screen.findViewById(R.id.pb_view_close).performClick();
        // The wait needs the shadow report and the view change together, so it tests the screen's
        // reaction as well as the robot.
        until(() -> "off".equals(reported(device.getThing_Name()).get("working_status").getAsString()) && on.getVisibility() != View.VISIBLE);
        // Once the plug is off, it reports zero power.
        assertEquals(0, reported(device.getThing_Name()).get("power_W").getAsInt());

        screen.findViewById(R.id.pb_view_open).performClick();
        until(() -> "on".equals(reported(device.getThing_Name()).get("working_status").getAsString()) && on.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.pb_bespoke_close).performClick();
        // Clicking pb_bespoke_close also leads to DeviceBespokeActivity, read from the next
        // started intent.
        assertEquals(DeviceBespokeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenClosesWithoutDevice() {
        // buildActivity with no intent passes no device extra, and the screen finishes at once.
        assertTrue(Robolectric.buildActivity(PBRobotActivity.class).setup().get().isFinishing());
    }
}
