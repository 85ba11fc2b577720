/*
 * Exercises the humidifier screen against a device whose reported state is read back from the
 * cloud: power, mist level, ring light colour, the countdown timer and outdoor humidity. Every
 * interaction is a click followed by until, which polls a condition. Most conditions require both
 * the cloud's reported value and the screen's own view or field, so a test passes only once the
 * round trip has finished. Countdowns are also checked through the cloud query in countdowns,
 * independently of what the screen holds in timerSlots.
 */
package com.selrelor.eziclean.activity.simple.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.cloud.iot.RobotCloudService;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.DeleteCountdownRequest;
import com.selrelor.eziclean.model.lambda.QueryBespokeRequest;
import com.selrelor.eziclean.view.AirSwitchBtn;
import com.selrelor.eziclean.view.dialog.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class HumidifierActivityTest {

    /**
     * Reads one key of the device's reported shadow as a string; this throws if the key is absent.
     */
    private static String reportedValue(RobotInfo device, String key) {
        return reported(device.getThing_Name()).get(key).getAsString();
    }

    /**
     * The background must be a plain colour drawable for the cast to work, and the colour is what
     * tells the powered states apart.
     */
    private static int background(HumidifierActivity screen) {
        return ((ColorDrawable) screen.findViewById(R.id.air_rl_bg).getBackground()).getColor();
    }

    @Test
    public void powerMistAndRingLightFollowTheDevice() {
        RobotInfo device = HomeScreens.device("EZI_HUMIDIFIER");
        HumidifierActivity screen = HomeScreens.start(HumidifierActivity.class, device);
        // The starting background and the disabled timer button are the screen's powered-off
        // state.
        assertEquals(0xFF565656, background(screen));
        assertFalse(screen.findViewById(R.id.air_btn_timing).isEnabled());

        screen.findViewById(R.id.air_btn_power).performClick();
        // Waits on the cloud value and on the repainted background together, so the fan check
        // below runs only after the screen has applied the new state.
        until(() -> "on".equals(reportedValue(device, "working_status")) && background(screen) == 0xFF4162F8);
        assertTrue(screen.findViewById(R.id.air_btn_fan).isEnabled());

        // The fan button opens the level choice, and the t3 option then sets level 3, which
        // appears both in the report and in the gear label.
        screen.findViewById(R.id.air_btn_fan).performClick();
        screen.findViewById(R.id.air_btn_fan_t3).performClick();
        TextView gear = screen.findViewById(R.id.air_tv_gear);
        until(() -> "3".equals(reportedValue(device, "fan_level")) && "Mist level 3".equals(gear.getText().toString()));

        AirSwitchBtn blue = screen.findViewById(R.id.air_btn_color_b);
        blue.performClick();
        until(() -> "blue".equals(reportedValue(device, "round_lamp")) && "blue".equals(screen.robotInfo.getRound_lamp()));
    }

    @Test
    public void countdownOfEightHoursIsAddedAndCancelled() {
        RobotInfo device = HomeScreens.device("EZI_HUMIDIFIER");
        HumidifierActivity screen = HomeScreens.start(HumidifierActivity.class, device);
        screen.findViewById(R.id.air_btn_power).performClick();
        until(() -> screen.findViewById(R.id.air_btn_timing).isEnabled());

        screen.findViewById(R.id.air_btn_timing).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        NumberPicker wheel = dialog.findViewById(R.id.dlg_tp_wheel);
        // The wheel's maximum index is 7, so index 7 is its last entry. Firing the change listener
        // from 0 to 7 picks it without scrolling, and it is expected to mean 8 hours.
        assertEquals(7, wheel.getMaxValue());
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 7);
        dialog.getLoadingButton().performClick();
        until(() -> screen.isReady && screen.timerSlots.size() == 1);
        CountdownAutoBean added = countdowns(device).get(0);
        // the device is on, so the countdown turns it off, 8 hours after its start
        assertEquals("off", added.getThing_Shadow().getState().getDesired().getWorking_status());
        String[] start = added.getStart_Time().split(":");
        // Minutes from start time to trigger time. Adding a day and taking the remainder handles a
        // trigger past midnight: a start of 20:15 with a trigger of 04:15 gives 255 - 1215 = -960,
        // and (-960 + 1440) % 1440 = 480, which is 8 hours.
        int minutes = Integer.parseInt(added.getAuto_Hour()) * 60 + Integer.parseInt(added.getAuto_Minute()) - Integer.parseInt(start[0]) * 60 - Integer.parseInt(start[1]);
        assertEquals(8 * 60, (minutes + 24 * 60) % (24 * 60));
        assertEquals("8 h 0 min", screen.countdownText);

        screen.findViewById(R.id.air_btn_timing).performClick();
        TimePickerDialog again = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // When a countdown exists, the dialog offers the refresh button, and that button cancels
        // it.
        assertEquals(View.VISIBLE, again.getRefreshButton().getVisibility());
        again.getRefreshButton().performClick();
        until(() -> !screen.isReady && screen.timerSlots.isEmpty());
        assertTrue(countdowns(device).isEmpty());
    }

    @Test
    public void cancellingACountdownAlreadyGoneRefreshesTheScreen() {
        RobotInfo device = HomeScreens.device("EZI_HUMIDIFIER");
        HumidifierActivity screen = HomeScreens.start(HumidifierActivity.class, device);
        screen.findViewById(R.id.air_btn_power).performClick();
        until(() -> screen.findViewById(R.id.air_btn_timing).isEnabled());
        screen.findViewById(R.id.air_btn_timing).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getLoadingButton().performClick();
        until(() -> screen.timerSlots.size() == 1);
        // meanwhile cancelled from another phone
        DeleteCountdownRequest gone = new DeleteCountdownRequest();
        gone.setThing_Name(device.getThing_Name());
        gone.setIdentity_Id(device.getIdentity_Id());
        // Deletes the screen's own countdown ids straight through the cloud service, so the screen
        // still lists a slot the cloud no longer has.
        gone.setDelete_Auto_Id(new ArrayList<>(screen.timerSlots));
        assertTrue(RobotCloudService.deleteCountdown(gone).isStatusOK());

        screen.findViewById(R.id.air_btn_timing).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Cancelling the already-deleted slot must still empty timerSlots and close the dialog.
        dialog.getRefreshButton().performClick();
        until(() -> screen.timerSlots.isEmpty() && !dialog.isShowing());
    }

    @Test
    public void outdoorHumidityIsShownForThePhonesPlace() {
        RobotInfo device = HomeScreens.device("EZI_HUMIDIFIER");
        // The screen needs coarse location permission, and an enabled network provider with a last
        // known fix stamped with the current time, before it can look up outdoor humidity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location madrid = new Location(LocationManager.NETWORK_PROVIDER);
        madrid.setLatitude(40.4);
        madrid.setLongitude(-3.7);
        madrid.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, madrid);

        HumidifierActivity screen = HomeScreens.start(HumidifierActivity.class, device);
        TextView weather = screen.findViewById(R.id.air_tv_weather);
        until(() -> "Outdoor humidity 38%".equals(weather.getText().toString()));
    }

    /**
     * The query returns countdowns grouped as a list of lists, and this flattens them into one
     * list in their returned order.
     */
    private static List<CountdownAutoBean> countdowns(RobotInfo device) {
        QueryBespokeRequest request = new QueryBespokeRequest();
        request.setThing_Name(device.getThing_Name());
        request.setIdentity_Id(device.getIdentity_Id());
        List<CountdownAutoBean> all = new ArrayList<>();
        for (List<CountdownAutoBean> list : RobotCloudService.queryCountdown(request).getObject().getAuto()) {
            all.addAll(list);
        }
        return all;
    }
}
