/*
 * Checks that ECRobotActivity polls the cloud for the device status, once at start and then every
 * 5 seconds, and that it finishes only on an EventBean with code 2105 carrying its own thing name.
 * An event with code 2104 carrying a list of names leaves it open.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.until;

import android.os.Looper;

import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class ECRobotActivityTest {

    @Test
    public void statusIsPolledUntilTheDeviceIsRemoved() {
        // no strip is seeded; the socket is the nearest kind
        RobotInfo device = HomeScreens.device("EZI_SOCKET");
        // HomeScreens starts the activity for the seeded socket device.
        ECRobotActivity screen = HomeScreens.start(ECRobotActivity.class, device);
        // each poll (at start, then every 5 s) replaces the status with the one read from the cloud
        for (int i = 0; i < 2; i++) {
            // Keeps the current status object; a poll is detected when the reference changes, even
            // when the new values equal the old ones.
            RobotStatus before = screen.robotInfo.getmRobotStatus();
            // Advancing the main looper clock by 5 s triggers the next scheduled poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            until(() -> screen.robotInfo.getmRobotStatus() != before);
        }
        // After the polls, the contact status read from the cloud is 500.
        assertEquals(500, screen.robotInfo.getContact().getStatus());

        // An event with code 2104 and a list holding this device's name does not finish the
        // screen; only code 2105 with the name does.
        EventBus.getDefault().post(new EventBean(2104, Collections.singletonList(device.getThing_Name())));
        assertFalse(screen.isFinishing());
        EventBus.getDefault().post(new EventBean(2105, device.getThing_Name()));
        assertTrue(screen.isFinishing());
    }
}
