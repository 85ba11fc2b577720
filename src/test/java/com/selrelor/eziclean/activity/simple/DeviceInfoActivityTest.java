/*
 * Checks the device info screen: it shows the hardware platform of the RobotInfo it is given, and
 * it opens NetworkInfoActivity, which fills in IP, MAC, SSID and signal strength from an MQTT
 * answer held by a latch. A screen started without extras leaves the platform empty.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.HomeScreens.until;
import static testutil.SettingsSteps.next;

import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;
import testutil.SettingsSteps;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        // Each test gets a fresh EventBus, so subscribers left by an earlier test cannot receive
        // its events.
        SettingsSteps.freshEventBus();
    }

    @Test
    public void showsThePlatformAndOpensNetworkInfo() {
        RobotInfo robot = HomeScreens.device("EZI_X500");
        // The platform string set on the robot is shown as it is, in tv_platform_version.
        robot.setHardware_platform("gyro");
        DeviceInfoActivity screen = HomeScreens.start(DeviceInfoActivity.class, robot);
        assertEquals("gyro", text(screen, R.id.tv_platform_version));

        screen.findViewById(R.id.robot_network_info).performClick();
        // SettingsSteps.next returns the intent that the click started.
        Intent intent = next(screen);
        assertEquals(NetworkInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The MQTT answer is held on the latch and released only after the activity has been set
        // up, so it arrives at a screen that is already created.
        CountDownLatch answer = SettingsSteps.holdMqtt();
        NetworkInfoActivity network = Robolectric.buildActivity(NetworkInfoActivity.class, intent).setup().get();
        answer.countDown();
        // The network fields are filled asynchronously once the answer arrives, so the test polls
        // for the IP address before checking the other fields.
        until(() -> "10.0.0.21".equals(text(network, R.id.wifi_ip)));
        assertEquals("3c:71:bf:3a:7f:21", text(network, R.id.wifi_mac));
        assertEquals("HomeNet", text(network, R.id.wifi_name));
        // The seeded signal level is shown as the wifi_level_good label.
        assertEquals(network.getString(R.string.wifi_level_good), text(network, R.id.wifi_strength));
    }

    @Test
    public void withoutExtrasNothingIsShown() {
        // Without extras, the activity still builds and shows an empty platform text.
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        assertTrue(text(screen, R.id.tv_platform_version).isEmpty());
    }
}
