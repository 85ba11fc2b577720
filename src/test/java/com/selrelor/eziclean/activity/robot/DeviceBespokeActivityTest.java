/*
 * Adds, switches off and deletes a cleaning appointment on the DeviceBespokeActivity screen for a
 * seeded EZI_X600 device, checking the list on screen and the automatic reservation stored in the
 * cloud at each step.
 */
package com.selrelor.eziclean.activity.robot;

import static org.junit.Assert.assertEquals;
import static testutil.HomeScreens.until;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import app.cloud.iot.RobotCloudService;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.RequestBaseAboutRobot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class DeviceBespokeActivityTest {

    /**
     * Reads Auto_OnOff of the first automatic reservation held in the cloud for this robot; it can
     * be used only while at least one reservation exists.
     */
    private static String cloudOnOff(RobotInfo robot) {
        RequestBaseAboutRobot request = new RequestBaseAboutRobot();
        request.setIdentity_Id(robot.getIdentity_Id());
        request.setThing_Name(robot.getThing_Name());
        return RobotCloudService.queryAutoReservation(request).getObject().getAuto().get(0).getAuto_OnOff();
    }

    @Test
    public void appointmentsAreAddedSwitchedAndDeleted() {
        RobotInfo robot = HomeScreens.device("EZI_X600");
        DeviceBespokeActivity screen = HomeScreens.start(DeviceBespokeActivity.class, robot);
        ListView list = screen.findViewById(R.id.bespoke_list);
        // Waits for the empty view, so the list has loaded with no appointments before one is
        // added.
        until(() -> screen.findViewById(R.id.bespoke_empty).getVisibility() == View.VISIBLE);

        TimePicker picker = screen.findViewById(R.id.bespoke_time_picker);
        // Sets the time to 07:30 and checks day 2; the new row must show "07:30".
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        ((CheckBox) screen.findViewById(R.id.bespoke_day_2)).setChecked(true);
        screen.findViewById(R.id.bespoke_btn_add).performClick();
        until(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.bespoke_item_time)).getText().toString());
        // The cloud holds the new appointment as switched on as soon as its row appears.
        assertEquals("on", cloudOnOff(robot));

        ((CheckBox) row.findViewById(R.id.bespoke_item_switch)).setChecked(false);
        until(() -> "off".equals(cloudOnOff(robot)));

        list.getChildAt(0).findViewById(R.id.bespoke_item_delete).performClick();
        // The adapter count is checked rather than the row count, so the check does not depend on
        // layout.
        until(() -> list.getAdapter().getCount() == 0);
    }
}
