package com.selrelor.eziclean.activity.simple;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.robot.util.RobotHelper;
import de.greenrobot.event.EventBus;
import standin.CloudStandIn;
import testutil.SignedIn;

/** Shared steps of the gyro screen tests: start a screen by Intent, press its views, watch the stand-in robot. */
public final class GyroScreens {
    private GyroScreens() {
    }

    /** Starts the screen as Android does, after the device list has subscribed to the robot's shadow. */
    public static <T extends Activity> T start(Class<T> screen, RobotInfo robot) {
        SignedIn.freshEventBus();
        RobotHelper.syncRobot(robot.getThing_Name());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_bean", robot);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's panel animations finish (they block the next one for 400 ms). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Runs posted work until the condition holds (at most 15 s). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A field of the stand-in robot's reported state ("" when absent). */
    public static String reported(RobotInfo robot, String key) {
        JsonObject state = JsonParser.parseString(CloudStandIn.get().shadows().getShadow(robot.getThing_Name()))
                .getAsJsonObject().getAsJsonObject("state").getAsJsonObject("reported");
        return state.has(key) && !state.get(key).isJsonNull() ? state.get(key).getAsString() : "";
    }

    /** Waits until the stand-in robot reports one of the values. */
    public static void awaitReported(RobotInfo robot, String key, String... values) {
        await(key + " " + String.join("/", values), () -> {
            String value = reported(robot, key);
            for (String v : values) {
                if (v.equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Opens the direction pad and presses forward on it. */
    public static void pressForward(Activity activity) {
        click(activity, R.id.gyro_showCtrl);
        View pad = activity.findViewById(R.id.gyro_ctrlView);
        await("direction pad laid out", () -> pad.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() * 0.1f, 0));
        idle();
    }

    /** A shadow document of the robot as the cloud layer posts it (event 8109). */
    public static void postStatus(RobotInfo robot, String workingStatus) {
        AwsRobotStatus status = new AwsRobotStatus();
        status.setThing_Name(robot.getThing_Name());
        status.setOnline(true);
        status.setBattery_level(80);
        status.setWorking_status_str(workingStatus);
        status.setWorking_status(RobotHelper.parseWorkingStatus(workingStatus));
        status.setReported_working_status(RobotHelper.parseWorkingStatus(workingStatus));
        EventBus.getDefault().post(new EventBean(8109, status));
        idle();
    }

    /** The title bar's right button (an icon the screen sets). */
    public static View titleRightButton(Activity activity) {
        return findClickableImage((ViewGroup) activity.findViewById(R.id.view_title));
    }

    private static View findClickableImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if ((child instanceof ImageView || child instanceof android.widget.TextView && ((android.widget.TextView) child).getCompoundDrawables()[2] != null)
                    && child.getVisibility() == View.VISIBLE && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findClickableImage((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
