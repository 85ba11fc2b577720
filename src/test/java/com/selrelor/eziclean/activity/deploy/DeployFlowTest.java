/*
 * Walks device setup from DeployAdminActivity through DeployWifiActivity and CloseActivity back to
 * the settings screen, and checks that an empty network name is refused. The Wi-Fi manager reports
 * the SSID "HomeNet" so the form prefills it, and CloseActivity.nextActivity names the screen the
 * flow returns to.
 */
package com.selrelor.eziclean.activity.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.SettingsSteps.next;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.CloseActivity;
import com.selrelor.eziclean.activity.simple.SRobotDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeployFlowTest {

    private static String text(DeployWifiActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void adminThenWifiThenBackToTheSettings() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        CloseActivity.nextActivity = SRobotDetailActivity.class;

        Intent start = new Intent().putExtra("intent_str", "ezi_x500_3a7f21");
        DeployAdminActivity admin = Robolectric.buildActivity(DeployAdminActivity.class, start).setup().get();
        // The thing name is passed in lower case and shown upper-cased.
        assertEquals("EZI_X500_3A7F21", ((TextView) admin.findViewById(R.id.deploy_admin_txt_id)).getText().toString());
        admin.findViewById(R.id.deploy_admin_btn_next).performClick();
        Intent wifiIntent = next(admin);

        DeployWifiActivity wifi = Robolectric.buildActivity(DeployWifiActivity.class, wifiIntent).setup().get();
        // The SSID is prefilled from the connection info set on the Wi-Fi manager above.
        assertEquals("HomeNet", text(wifi, R.id.deploy_wifi_et_ssid));
        ((EditText) wifi.findViewById(R.id.deploy_wifi_et_password)).setText("secret");
        wifi.findViewById(R.id.deploy_wifi_btn_deploy).performClick();
        // Deploying with an SSID and a password swaps the form for the progress container.
        assertTrue(wifi.findViewById(R.id.deploy_container).isShown());
        assertEquals(View.GONE, wifi.findViewById(R.id.deploy_wifi_form).getVisibility());
        // the password is kept for this network and offered next time
        assertEquals("secret", text(Robolectric.buildActivity(DeployWifiActivity.class, wifiIntent).setup().get(),
                R.id.deploy_wifi_et_password));

        wifi.findViewById(R.id.deploy_wifi_btn_done).performClick();
        // Done leads to CloseActivity, which starts the class in nextActivity with
        // FLAG_ACTIVITY_CLEAR_TOP and finishes itself. That brings the settings screen back over
        // the deploy screens.
        CloseActivity close = Robolectric.buildActivity(CloseActivity.class, next(wifi)).setup().get();
        Intent back = next(close);
        assertEquals(SRobotDetailActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(close.isFinishing());
    }

    @Test
    public void emptyNetworkIsRefused() {
        // Built without an intent and with no network name entered, the deploy click must toast
        // deploy_wifi_empty and leave the form showing.
        DeployWifiActivity wifi = Robolectric.buildActivity(DeployWifiActivity.class).setup().get();
        wifi.findViewById(R.id.deploy_wifi_btn_deploy).performClick();
        assertEquals(wifi.getString(R.string.deploy_wifi_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.deploy_wifi_form).getVisibility());
    }
}
