/*
 * Checks two map settings on an EZI_X850 device through its screen: the save-map switch and the
 * clear-map action, which asks for confirmation first. Each test waits with until() on the
 * reported shadow state or on the latest toast.
 */
package com.selrelor.eziclean.activity.simple;

import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;
import static testutil.SettingsSteps.clickInDialog;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class MapSettingActivityTest {

    @Test
    public void saveMapSwitchChangesTheRobot() {
        RobotInfo robot = HomeScreens.device("EZI_X850");
        // Starting from "on" means the single click must report "off".
        robot.setSave_map("on");
        MapSettingActivity screen = HomeScreens.start(MapSettingActivity.class, robot);
        screen.findViewById(R.id.sb_save_map).performClick();
        until(() -> "off".equals(reported(robot.getThing_Name()).get("save_map").getAsString()));
    }

    @Test
    public void clearingTheMapAsksFirst() {
        RobotInfo robot = HomeScreens.device("EZI_X850");
        MapSettingActivity screen = HomeScreens.start(MapSettingActivity.class, robot);
        screen.findViewById(R.id.rl_clear_map).performClick();
        // The clear runs only after the dialog's right-hand button confirms it, and success shows
        // the clear_success toast.
        clickInDialog(R.id.dlg_common_right);
        until(() -> screen.getString(R.string.clear_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
