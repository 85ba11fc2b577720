package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualDirectionActivityTest {

    private static void touch(View pad, int action) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pad.getWidth() / 2f, pad.getHeight() / 6f, 0));
    }

    /** Opens the screen for robot and holds forward until the robot drives; returns the pad. */
    private static View pressForward(RobotInfo robot) {
        ManualDirectionActivity screen = HomeScreens.start(ManualDirectionActivity.class, robot);
        View pad = screen.findViewById(R.id.gyro_ctrlView);
        touch(pad, MotionEvent.ACTION_DOWN);
        until(() -> "ManualControl".equals(reported(robot.getThing_Name()).get("working_status").getAsString()));
        return pad;
    }

    @Test
    public void pressingForwardDrivesAndReleasingStops() throws InterruptedException {
        RobotInfo robot = HomeScreens.device("EZI_X850");
        View pad = pressForward(robot);

        touch(pad, MotionEvent.ACTION_UP);
        // the 250 ms resend goes out first; the screen sends from a new thread each time, so give it
        // time to arrive before the stop (500 ms after a short press) is sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        until(() -> "Standby".equals(reported(robot.getThing_Name()).get("working_status").getAsString()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPressStops() {
        RobotInfo robot = HomeScreens.device("EZI_X850");
        View pad = pressForward(robot);
        // a parent taking the gesture over cancels it; the robot must not drive on
        touch(pad, MotionEvent.ACTION_CANCEL);
        until(() -> "Standby".equals(reported(robot.getThing_Name()).get("working_status").getAsString()));
    }
}
