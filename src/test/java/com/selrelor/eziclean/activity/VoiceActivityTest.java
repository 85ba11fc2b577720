/*
 * Opens VoiceActivity for an EZI_X850 device whose voicepack_id is "2" and waits for three voice
 * packs with the second one checked. It then picks the first pack and expects the device's
 * reported shadow state to hold voicepack_id "1".
 */
package com.selrelor.eziclean.activity;

import static org.junit.Assert.assertEquals;
import static testutil.HomeScreens.until;

import android.widget.ListView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;
import testutil.SettingsSteps;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Before
    public void setUp() {
        SettingsSteps.freshEventBus();
    }

    @Test
    public void choosingAPackageSwitchesTheRobotsVoice() {
        RobotInfo robot = HomeScreens.device("EZI_X850");
        robot.setVoicepack_id("2");
        VoiceActivity screen = HomeScreens.start(VoiceActivity.class, robot);
        ListView list = screen.findViewById(R.id.voice_list);
        until(() -> list.getCount() == 3);
        // Position 1 corresponds to pack id "2" and position 0 to id "1" in this list.
        assertEquals(1, list.getCheckedItemPosition());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Waits for the check to move before reading the shadow, so the reported value is not read
        // before the selection has been handled.
        until(() -> list.getCheckedItemPosition() == 0);
        assertEquals("1", HomeScreens.reported(robot.getThing_Name()).get("voicepack_id").getAsString());
    }
}
