/*
 * Builds DeviceOfflineActivity as a BaseActivity after signing in and calls checkVersion for two
 * devices. The EZI_X600 check must leave no toast, while the EZI_X850 check must toast
 * start_firmware_new with that device's nickname.
 */
package com.selrelor.eziclean.activity;

import static com.selrelor.eziclean.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.mine.DeviceOfflineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.cloud.iot.IotClientManager;
import testutil.SignedIn;

/** The firmware check every device screen runs through BaseActivity.checkVersion. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void checkVersionTellsTheAdminOnlyAboutNewerFirmware() throws Exception {
        SignedIn.signIn();
        IotClientManager.release(true);
        BaseActivity screen = Robolectric.buildActivity(DeviceOfflineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceOfflineActivity.class)).setup().get();
        screen.checkVersion(SignedIn.device("EZI_X600"));
        // The condition never holds, so waitFor runs its full timeout. That gives any asynchronous
        // reply for the first device time to post a toast before the test asserts none appeared.
        waitFor(() -> false);
        assertNull(ShadowToast.getLatestToast());
        screen.checkVersion(SignedIn.device("EZI_X850"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.start_firmware_new, "Kitchen robot"), ShadowToast.getTextOfLatestToast());
    }
}
