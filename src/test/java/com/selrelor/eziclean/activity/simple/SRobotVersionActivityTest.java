/*
 * Follows a firmware update of an EZI_X500 device from the version screen through the upgrade
 * state screen. open() passes the robot and its firmware version as extras. Pressing update
 * finishes the version screen and starts SRobotVersionStateActivity, which is built from that same
 * intent and awaited until it shows the success text. A second version screen opened afterwards
 * answers update with the already-latest toast.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static testutil.HomeScreens.until;
import static testutil.SettingsSteps.next;

import android.content.Intent;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.HomeScreens;
import testutil.SettingsSteps;

@RunWith(RobolectricTestRunner.class)
public class SRobotVersionActivityTest {

    private static SRobotVersionActivity open(RobotInfo robot) {
        // The current version shown comes from the intent_str extra, which carries the robot's
        // firmware version.
        Intent intent = new Intent().putExtra("intent_bean", robot).putExtra("intent_str", robot.getFirmware_version());
        return Robolectric.buildActivity(SRobotVersionActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        // Each test starts with a fresh event bus from SettingsSteps, so screens from earlier
        // tests do not share it.
        SettingsSteps.freshEventBus();
    }

    @Test
    public void updateAsksTheRobotToUpgradeAndFollowsIt() {
        RobotInfo robot = HomeScreens.device("EZI_X500");
        SRobotVersionActivity screen = open(robot);
        assertEquals("v1.2.0", text(screen, R.id.version_txt_current));
        screen.findViewById(R.id.version_btn_update).performClick();
        until(screen::isFinishing);
        // The latest version text is read after the screen finishes; it shows v1.3.0 against the
        // current v1.2.0.
        assertEquals("v1.3.0", text(screen, R.id.version_txt_latest));

        Intent intent = next(screen);
        assertEquals(SRobotVersionStateActivity.class.getName(), intent.getComponent().getClassName());
        // The state screen is built from the intent the version screen started, so it receives the
        // same extras.
        SRobotVersionStateActivity state = Robolectric.buildActivity(SRobotVersionStateActivity.class, intent).setup().get();
        until(() -> state.getString(R.string.upgrade_success).equals(text(state, R.id.upgrade_txt_result)));

        // A new version screen is opened with the same robot after the upgrade succeeded, and
        // pressing update now brings the version_latest_toast toast.
        open(robot).findViewById(R.id.version_btn_update).performClick();
        until(() -> state.getString(R.string.version_latest_toast).equals(ShadowToast.getTextOfLatestToast()));
    }
}
