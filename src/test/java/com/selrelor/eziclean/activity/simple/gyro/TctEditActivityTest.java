/*
 * Checks the thermostat slot editor: it shows one day's slot, the time and temperature wheels
 * change it, and save sends the day's whole list to the device. start builds a one-day week from
 * slot strings of the form HH:mm_nnnC and opens Monday's second slot. drag scrolls a wheel by
 * whole rows through raw touch events. save finds the button by its text. Results come from the
 * device's reported Mon value, or from the updates recorded for it.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.await;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.click;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.reported;
import static com.selrelor.eziclean.activity.simple.gyro.Thermostat.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.TemperDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TctEditActivityTest {
    private final RobotInfo robot = Thermostat.device();

    /** Edits the second slot of Monday's list. */
    private TctEditActivity start(String... monday) {
        // The string list is written and the position reset to 0, so CREATOR reads the same list
        // back as a day. The parcel is then recycled because nothing reads it again.
        Parcel parcel = Parcel.obtain();
        parcel.writeStringList(new ArrayList<>(Arrays.asList(monday)));
        parcel.setDataPosition(0);
        TemperDataInfo day = TemperDataInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ArrayList<TemperDataInfo> week = new ArrayList<>(Arrays.asList(day));
        return Thermostat.start(TctEditActivity.class, new Intent().putParcelableArrayListExtra("data_size", week)
                .putExtra("thing_name", robot.getThing_Name()).putExtra("groupPosition", 0).putExtra("childPosition", 1));
    }

    /** Drags the wheel up by the number of rows (a row is a fifth of its height) and lets go. */
    private static void drag(TctEditActivity screen, int wheelId, int rows) {
        WheelView wheel = screen.findViewById(wheelId);
        // Measures the wheel so that getMeasuredHeight has a value to derive a row height from.
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float row = wheel.getMeasuredHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // Touches at y = 500 and moves up one row per step. With a measured height of 250, a row
        // is 50, and three rows end at y = 350.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int i = 1; i <= rows; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - i * row, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
        // Idling lets the wheel settle and report its selection before the test reads the text.
        Thermostat.idle();
    }

    private static View save(TctEditActivity screen) {
        return Thermostat.withText(screen.getWindow().getDecorView(), screen.getString(R.string.save));
    }

    @Test
    public void pickedTimeAndTemperatureAreSavedForTheDay() {
        // The slot value 038 is shown as 19.0, so in these tests one step of the number is half a
        // degree.
        TctEditActivity screen = start("06:00_040C", "08:00_038C", "12:00_036C", "18:00_042C");
        assertEquals("08:00", text(screen, R.id.tct_add_tv1));
        assertEquals("19.0", text(screen, R.id.tct_add_tv2));
        assertFalse(save(screen).isEnabled());

        click(screen, R.id.tct_add_rl1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tct_add_time).getVisibility());
        // One hour row and three minute rows move 08:00 to 09:30, so each minute row is expected
        // to be ten minutes. Changing the time is what enables save.
        drag(screen, R.id.bespoke_wheel_HH, 1);
        drag(screen, R.id.bespoke_wheel_mm, 3);
        assertEquals("09:30", text(screen, R.id.tct_add_tv1));
        assertTrue(save(screen).isEnabled());
        click(screen, R.id.tct_add_rl2);
        assertEquals(View.GONE, screen.findViewById(R.id.tct_add_time).getVisibility());
        // Two rows raise 19.0 to 20.0, which is saved as 040.
        drag(screen, R.id.bespoke_wheel_HH2, 2);
        assertEquals("20.0", text(screen, R.id.tct_add_tv2));

        save(screen).performClick();
        // Only the second slot changes, and the saved list has six entries: the four given, with
        // the last one repeated to fill the list.
        await("Monday saved", () -> "06:00_040C,09:30_040C,12:00_036C,18:00_042C,18:00_042C,18:00_042C"
                .equals(reported(robot, "Mon")));
        await("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The schedule for Monday is saved.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anOutOfRangeTemperatureKeepsSaveFromSending() {
        List<String> sent = Thermostat.sentUpdates(robot);
        // 200 is out of range, so the temperature shows empty. Save stays disabled even after the
        // time changes, and clicking it sends no update.
        TctEditActivity screen = start("06:00_040C", "08:00_200C");
        assertEquals("", text(screen, R.id.tct_add_tv2));
        drag(screen, R.id.bespoke_wheel_HH, 1);
        assertFalse(save(screen).isEnabled());
        save(screen).performClick();
        Thermostat.settle();
        assertTrue(sent.isEmpty());
    }

    @Test
    public void noScheduleClosesTheScreen() {
        // An intent with no schedule makes the screen finish at once.
        TctEditActivity screen = Thermostat.start(TctEditActivity.class, new Intent());
        assertTrue(screen.isFinishing());
    }
}
