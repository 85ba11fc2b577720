/*
 * Robolectric tests for the socket's main screen, working against the cloud state of a seeded
 * socket. They cover turning the socket on with the switch, adding and cancelling a countdown,
 * which screens its entries open and for whom, and closing when no device is passed. Waits go
 * through until, which runs main-thread work and counts only once pooled requests have finished.
 * This lets checks see both the cloud state and the labels it updates. Countdown counts are read
 * back from the cloud query rather than only from the screen.
 */
package com.selrelor.eziclean.activity.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.cloud.iot.RobotCloudService;
import app.robot.common.constant.UserRight;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.robot.DeviceBespokeActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.QueryBespokeRequest;
import com.selrelor.eziclean.model.lambda.QueryCountdownResult;
import com.selrelor.eziclean.view.dialog.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class SocketMainActivityTest {

    @Test
    public void switchTurnsTheSocketOn() {
        RobotInfo device = HomeScreens.device("EZI_SOCKET");
        SocketMainActivity screen = HomeScreens.start(SocketMainActivity.class, device);
        TextView state = screen.findViewById(R.id.socket_state);
        // A freshly seeded socket reports off, so the label starts as Off.
        assertEquals("Off", state.getText().toString());

        screen.findViewById(R.id.socket_btn).performClick();
        // Waits for both the reported working_status and the label; checking only one could pass
        // before the other side has caught up.
        until(() -> "on".equals(reported(device.getThing_Name()).get("working_status").getAsString())
                && "On".equals(state.getText().toString()));
        // 850 is the power the reported state must hold once the socket is on.
        assertEquals(850, reported(device.getThing_Name()).get("power_W").getAsInt());
    }

    @Test
    public void countdownIsAddedShownAndCancelled() {
        RobotInfo device = HomeScreens.device("EZI_SOCKET");
        SocketMainActivity screen = HomeScreens.start(SocketMainActivity.class, device);
        TextView remaining = screen.findViewById(R.id.socket_bespoke_off);

        screen.findViewById(R.id.socket_count_down).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getSwitchButton().performClick();
        until(() -> remaining.getVisibility() == View.VISIBLE);
        // the socket is off, so the countdown turns it on (the first choice: 30 minutes)
        assertTrue(remaining.getText().toString(), remaining.getText().toString().matches("Turns on in 0 h (29|30) min"));
        // Exactly one countdown must exist in the cloud after adding.
        assertEquals(1, countdowns(device));

        screen.findViewById(R.id.socket_count_down).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // With a countdown present, the dialog offers Cancel.
        assertEquals(View.VISIBLE, dialog.getCancelButton().getVisibility());
        dialog.getCancelButton().performClick();
        // Waits until the label is hidden and the screen's autoIds list is empty, so the
        // cancellation has returned before the cloud is queried.
        until(() -> remaining.getVisibility() == View.GONE && screen.autoIds.isEmpty());
        assertEquals(0, countdowns(device));
    }

    @Test
    public void entriesOpenAppointmentsAndStatistics() {
        RobotInfo device = HomeScreens.device("EZI_SOCKET");
        SocketMainActivity screen = HomeScreens.start(SocketMainActivity.class, device);
        screen.findViewById(R.id.socket_bespoke).performClick();
        Intent bespoke = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceBespokeActivity.class.getName(), bespoke.getComponent().getClassName());
        // The device handed over must keep its thing name through the parcelled extra.
        assertEquals(device.getThing_Name(), ((RobotInfo) bespoke.getParcelableExtra("intent_bean")).getThing_Name());
        // someone the socket is shared with gets the empty appointment screen
        screen.robotInfo.setUserRight(UserRight.CTL_SHARED.ordinal());
        screen.findViewById(R.id.socket_bespoke).performClick();
        // The same entry, with only the user right changed, must now open EmptyBespokeActivity.
        assertEquals(EmptyBespokeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.socket_power_statistics).performClick();
        assertEquals(PowerStatisticActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenClosesWithoutDevice() {
        // Built with no intent, so there is no intent_bean, and the screen must finish itself
        // during setup.
        assertTrue(Robolectric.buildActivity(SocketMainActivity.class).setup().get().isFinishing());
    }

    /**
     * Counts the countdowns the cloud holds for the device: getAuto() is a list of lists, and the
     * sizes of all inner lists are summed, so an empty outer list gives 0.
     */
    private static int countdowns(RobotInfo device) {
        QueryBespokeRequest request = new QueryBespokeRequest();
        request.setThing_Name(device.getThing_Name());
        request.setIdentity_Id(device.getIdentity_Id());
        // Queries the cloud service directly with the device's thing name and identity id,
        // bypassing the screen.
        QueryCountdownResult result = RobotCloudService.queryCountdown(request).getObject();
        int count = 0;
        for (java.util.List<?> list : result.getAuto()) {
            count += list.size();
        }
        return count;
    }
}
