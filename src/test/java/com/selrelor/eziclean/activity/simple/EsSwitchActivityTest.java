/*
 * Works a wall switch through EsSwitchActivity and checks the reported device state in the cloud:
 * single channel toggles, the master switch that turns every channel off at once, and channel
 * names kept in the thing attributes, where a later visit reads them back.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.view.QwSwitchBtn;
import com.selrelor.eziclean.view.WallSwitchBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;
import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class EsSwitchActivityTest {

    /**
     * Reads "channel_<n>_working_status" from the device's reported state; for n = 2 the key is
     * channel_2_working_status.
     */
    private static String channel(RobotInfo device, int n) {
        return reported(device.getThing_Name()).get("channel_" + n + "_working_status").getAsString();
    }

    @Test
    public void channelsAreSwitchedOneByOneAndAllTogether() {
        RobotInfo device = HomeScreens.device("EZI_SWITCH");
        EsSwitchActivity screen = HomeScreens.start(EsSwitchActivity.class, device);
        WallSwitchBtn second = screen.findViewById(R.id.sw_wall_btn2);

        second.performClick();
        // The click is sent asynchronously, so the test polls until the cloud reports channel 2 as
        // on; channel 3 stays off.
        until(() -> "on".equals(channel(device, 2)));
        assertTrue(second.isChecked());
        assertEquals("off", channel(device, 3));
        QwSwitchBtn all = screen.findViewById(R.id.sw_wall_sw);
        // With only channel 2 on, the master switch already reads as on.
        assertTrue(all.isSwitchOn());

        // the master switch turns every channel off in one command
        all.performClick();
        // After the master click, channels 1, 2 and 4 are reported off, and both the channel 2
        // button and the master switch show off.
        until(() -> "off".equals(channel(device, 1)) && "off".equals(channel(device, 2)) && "off".equals(channel(device, 4)));
        assertFalse(second.isChecked());
        assertFalse(all.isSwitchOn());
    }

    @Test
    public void channelIsRenamedThroughTheThingAttributes() {
        RobotInfo device = HomeScreens.device("EZI_SWITCH");
        EsSwitchActivity screen = HomeScreens.start(EsSwitchActivity.class, device);
        TextView label = screen.findViewById(R.id.switch_1);

        label.performClick();
        // Clicking the label opens an input dialog; the name is typed there and confirmed with the
        // right button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_common_input)).setText("Porch light");
        dialog.findViewById(R.id.dlg_common_right).performClick();
        until(() -> "Porch light".equals(label.getText().toString()));
        String stored = CloudStandIn.get().thingAttributes(device.getThing_Name()).get("channel_1_nick_name");
        // The attribute channel_1_nick_name is non-empty, but it does not hold the name as plain
        // text.
        assertTrue(stored != null && !stored.isEmpty() && !stored.contains("Porch"));

        // another visit reads the name back from the attributes
        EsSwitchActivity again = HomeScreens.start(EsSwitchActivity.class, device);
        TextView label2 = again.findViewById(R.id.switch_1);
        until(() -> "Porch light".equals(label2.getText().toString()));
        assertEquals("Switch 2", ((TextView) again.findViewById(R.id.switch_2)).getText().toString());
    }
}
