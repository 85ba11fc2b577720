/*
 * Checks renaming an EZI_X500 device from the note screen. The seeded nickname "Hallway robot" is
 * shown at start. Saving a new name finishes the screen with a success toast and updates the
 * nickname CloudStandIn holds. An empty name is refused with a toast, the screen stays open and
 * the stored nickname keeps its seeded value.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testutil.HomeScreens.until;
import static testutil.SettingsSteps.clickText;

import android.widget.EditText;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;
import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class SRobotNoteActivityTest {

    @Test
    public void savingRenamesTheDevice() {
        RobotInfo robot = HomeScreens.device("EZI_X500");
        SRobotNoteActivity screen = HomeScreens.start(SRobotNoteActivity.class, robot);
        EditText name = screen.findViewById(R.id.robotNote_edit_name);
        // The edit field starts filled with the device's current nickname.
        assertEquals("Hallway robot", name.getText().toString());
        name.setText("Kitchen robot");
        // Save is an entry in the title bar, found by its text rather than by an id.
        clickText(screen.titleView, screen.getString(R.string.save));
        until(screen::isFinishing);
        assertEquals(screen.getString(R.string.toast_set_success), ShadowToast.getTextOfLatestToast());
        // The nickname is read back from CloudStandIn, so the rename must have reached the stored
        // device, not just the screen.
        assertEquals("Kitchen robot", CloudStandIn.get().nicknameOf(robot.getIdentity_Id(), robot.getThing_Name()));
    }

    @Test
    public void emptyNameIsRefused() {
        RobotInfo robot = HomeScreens.device("EZI_X500");
        SRobotNoteActivity screen = HomeScreens.start(SRobotNoteActivity.class, robot);
        ((EditText) screen.findViewById(R.id.robotNote_edit_name)).setText("");
        clickText(screen.titleView, screen.getString(R.string.save));
        // The empty name is refused at once with the toast_nick_null toast, with no wait.
        assertEquals(screen.getString(R.string.toast_nick_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The stored nickname still reads the seeded value, so the refused save changed nothing.
        assertEquals("Hallway robot", CloudStandIn.get().nicknameOf(robot.getIdentity_Id(), robot.getThing_Name()));
    }
}
