/*
 * Works a five-channel lamp through FiveChannelLampActivity: power, white and colour modes, the
 * colour-temperature and colour pickers, and the two brightness bars, checking each result in the
 * device's reported state in the cloud. Seek bars are driven by calling their listener in touch
 * order, and pickers by dispatching a down and an up event at a fraction of their size.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonElement;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class FiveChannelLampActivityTest {

    /**
     * Returns "" for a missing key or a JSON null, so the polled conditions compare strings
     * without failing before the value arrives.
     */
    private static String value(RobotInfo device, String key) {
        JsonElement value = reported(device.getThing_Name()).get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The user drags the bar to progress and lets go. */
    private static void drag(SeekBar bar, int progress) {
        // Calls the bar's own listener in the order a real drag produces, with fromUser true, so
        // the code that runs when the bar is released gets to run.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void powerAndModeAreSwitched() {
        RobotInfo device = HomeScreens.device("EZI_LAMP5");
        FiveChannelLampActivity screen = HomeScreens.start(FiveChannelLampActivity.class, device);

        // The power button turns working_status on.
        screen.findViewById(R.id.five_channel_lamp_btn_sw).performClick();
        until(() -> "on".equals(value(device, "working_status")));

        // The colourful button shows the colour picker and sets working_mode to "color"; the white
        // button sets it back to "white".
        screen.findViewById(R.id.five_channel_lamp_btn_colourful).performClick();
        until(() -> "color".equals(value(device, "working_mode")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.five_channel_lamp_colorPickerView).getVisibility());
        screen.findViewById(R.id.five_channel_lamp_btn_white).performClick();
        until(() -> "white".equals(value(device, "working_mode")));
    }

    /** A tap on a picker at this fraction of its width and height. */
    private static void tap(View picker, float x, float y) {
        // Both events use the same time, and metaState 0, so the pair reads as a plain tap at one
        // point.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Coordinates are fractions of the picker's size; x = 0.25 on a picker 400 wide gives
            // 100.
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, picker.getWidth() * x, picker.getHeight() * y, 0));
        }
    }

    @Test
    public void pickersSendColourTemperatureAndColour() {
        RobotInfo device = HomeScreens.device("EZI_LAMP5");
        FiveChannelLampActivity screen = HomeScreens.start(FiveChannelLampActivity.class, device);
        // A tap at a quarter of the width sets a colour temperature of "25" and switches to white
        // mode.
        tap(screen.findViewById(R.id.five_channel_lamp_colorPickerView2), 0.25f, 0.5f);
        until(() -> "25".equals(value(device, "color_temperature")) && "white".equals(value(device, "working_mode")));

        screen.findViewById(R.id.five_channel_lamp_btn_colourful).performClick();
        // Raising the colour brightness bar to 100 sends a colour whose green is 255.
        drag(screen.findViewById(R.id.five_channel_lamp_sb_brightness2), 100);
        until(() -> "255".equals(value(device, "color_green_value")));
        // the left edge, top row: pure red at the colour brightness (100%)
        tap(screen.findViewById(R.id.five_channel_lamp_colorPickerView), 0f, 0f);
        // At the top-left corner the colour becomes red 255, green 0 and blue 0, and the mode
        // switches to colour.
        until(() -> "255".equals(value(device, "color_red_value")) && "0".equals(value(device, "color_green_value"))
                && "0".equals(value(device, "color_blue_value")) && "color".equals(value(device, "working_mode")));
    }

    @Test
    public void brightnessHasAFloor() {
        RobotInfo device = HomeScreens.device("EZI_LAMP5");
        FiveChannelLampActivity screen = HomeScreens.start(FiveChannelLampActivity.class, device);

        // white is never sent below 8
        drag(screen.findViewById(R.id.five_channel_lamp_sb_brightness), 3);
        // Dragging to 3 sends white_value 8.
        until(() -> "8".equals(value(device, "white_value")));
        // colour brightness is at least 1%: black becomes a faint grey
        drag(screen.findViewById(R.id.five_channel_lamp_sb_brightness2), 0);
        // With the bar at 0, red and blue are sent as 3; 1% of 255 is 2.55.
        until(() -> "3".equals(value(device, "color_red_value")) && "3".equals(value(device, "color_blue_value")));
    }
}
