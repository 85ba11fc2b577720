/*
 * Drives LampRobotActivity through taps on its brightness bar, colour preset and colour disc, then
 * checks the lamp's reported on/off state and its red, green and blue values. Each step waits with
 * until, because a value reaches the reported state only after the command is processed. The rgb
 * helper checks all four fields in one read, so a match means the lamp is on with exactly that
 * colour.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class LampRobotActivityTest {

    /** A tap on the brightness bar at this fraction of its width. */
    private static void tapValue(View valueView, float fraction) {
        // x is the given fraction of the bar's width, and y is fixed at 5. A DOWN and an UP at the
        // same point and time make a tap, not a drag.
        float x = valueView.getWidth() * fraction;
        long now = SystemClock.uptimeMillis();
        valueView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        valueView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static boolean rgb(RobotInfo device, int red, int green, int blue) {
        JsonObject reported = reported(device.getThing_Name());
        // If any of the four fields is missing, Gson's get returns null and this line throws
        // instead of returning false.
        return "on".equals(reported.get("working_status").getAsString())
                && reported.get("color_red_value").getAsInt() == red
                && reported.get("color_green_value").getAsInt() == green
                && reported.get("color_blue_value").getAsInt() == blue;
    }

    @Test
    public void lampIsTurnedOnAndColoured() {
        RobotInfo device = HomeScreens.device("EZI_LAMP_");
        LampRobotActivity screen = HomeScreens.start(LampRobotActivity.class, device);
        View valueView = screen.findViewById(R.id.lamp_valueView);

        screen.findViewById(R.id.lamp_txt_open).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lamp_ll_color).getVisibility());
        // Turning the lamp on starts it at 10 on every channel, the same floor the dim test
        // checks.
        until(() -> rgb(device, 10, 10, 10));
        // white at half brightness goes out on all three channels
        tapValue(valueView, 0.5f);
        // 255 × 0.5 = 127.5, which is reported as 127 on each channel.
        until(() -> rgb(device, 127, 127, 127));

        // a preset keeps the brightness
        screen.findViewById(R.id.lamp_view_r).performClick();
        // The chosen preset is disabled while it is the current colour. It is enabled again once a
        // disc colour replaces it, as checked further down.
        assertFalse(screen.findViewById(R.id.lamp_view_r).isEnabled());
        until(() -> rgb(device, 127, 0, 0));

        // a custom colour from the disc (straight below the centre: yellow-green) leaves the preset
        View disc = screen.findViewById(R.id.lamp_colorPickerView);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Touches the bottom middle of the disc, where the colour is picked. The check below
            // accepts a range of red rather than one exact value.
            disc.dispatchTouchEvent(MotionEvent.obtain(now, now, action, disc.getWidth() / 2f, disc.getHeight(), 0));
        }
        until(() -> {
            JsonObject reported = reported(device.getThing_Name());
            int red = reported.get("color_red_value").getAsInt();
            // Green at the current brightness of 127, blue at 0 and red strictly between 0 and 127
            // is the yellow-green found below the disc's centre.
            return reported.get("color_green_value").getAsInt() == 127 && red > 0 && red < 127
                    && reported.get("color_blue_value").getAsInt() == 0;
        });
        assertTrue(screen.findViewById(R.id.lamp_view_r).isEnabled());

        screen.findViewById(R.id.lamp_ll_close).performClick();
        until(() -> "off".equals(reported(device.getThing_Name()).get("working_status").getAsString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lamp_ll_open).getVisibility());
    }

    @Test
    public void dimColoursAreRaisedToTen() {
        RobotInfo device = HomeScreens.device("EZI_LAMP_");
        LampRobotActivity screen = HomeScreens.start(LampRobotActivity.class, device);
        screen.findViewById(R.id.lamp_txt_open).performClick();
        // At 2% of the width the channels would be about 255 × 0.02 ≈ 5, so a reported 10 shows
        // that the floor was applied.
        tapValue(screen.findViewById(R.id.lamp_valueView), 0.02f);
        until(() -> rgb(device, 10, 10, 10));
    }
}
