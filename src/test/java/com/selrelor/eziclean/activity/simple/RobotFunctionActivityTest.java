/*
 * Checks that the function screen of an EZI_X600 device sends its voice volume, test sound and
 * voice switch to the robot, and that no error toast appears along the way.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;

import android.view.View;
import android.widget.SeekBar;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class RobotFunctionActivityTest {

    @Test
    public void voiceVolumeAndTestSoundGoToTheRobot() {
        RobotInfo robot = HomeScreens.device("EZI_X600");
        String thing = robot.getThing_Name();
        RobotFunctionActivity screen = HomeScreens.start(RobotFunctionActivity.class, robot);
        SeekBar volume = screen.findViewById(R.id.seek_bar_progress);
        volume.setProgress(2);
        // setProgress alone does not send anything. The listener's onStopTrackingTouch is called
        // directly to stand for the user lifting a finger.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        until(() -> reported(thing).get("volume").getAsInt() == 2);

        screen.findViewById(R.id.voice_try).performClick();
        // Only the key's presence is checked, not its value.
        until(() -> reported(thing).has("audition_sound"));

        screen.findViewById(R.id.robot_voice_switch).performClick();
        // The volume bar is hidden as soon as the switch is clicked, before the robot reports.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.seek_bar_view).getVisibility());
        until(() -> "off".equals(reported(thing).get("voice_switch").getAsString()));
        // A null latest toast means no toast was shown at any point in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
