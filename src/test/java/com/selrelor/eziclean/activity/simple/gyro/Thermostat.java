/*
 * Static helpers for the thermostat screen tests. device() signs in and copies the EZI_THERMOSTAT
 * robot's reported shadow into its RobotStatus, and start() launches a screen with it. The tap and
 * text helpers drive that screen, while reported() and sentUpdates() read what reached the
 * CloudStandIn shadow and broker. Tap helpers run the main looper once after each tap. await and
 * settle instead alternate looper runs with 20 ms real sleeps, so work finishing on other threads
 * gets time to land.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;
import testutil.SignedIn;

/** Shared steps of the thermostat screen tests: the seeded thermostat, its screens, taps and the stand-in's state. */
final class Thermostat {
    /**
     * Private so the class is used only through its static methods.
     */
    private Thermostat() {
    }

    /** Signs in; the seeded thermostat with the status the device list keeps (its reported state). */
    static RobotInfo device() {
        SignedIn.signIn();
        // The robot must be seeded under this model name; its thing name keys the shadow lookup
        // below.
        RobotInfo robot = SignedIn.device("EZI_THERMOSTAT");
        JsonObject r = reported(robot);
        RobotStatus s = robot.getmRobotStatus();
        // Only the exact string "on" turns the robot on; any other working_status gives false.
        s.setOn_off("on".equals(r.get("working_status").getAsString()));
        // getAsDouble and getAsString throw if a key is missing, so the seeded shadow must hold
        // every key read here.
        s.setSet_tem(r.get("set_tem").getAsDouble());
        s.setAir_tem(r.get("air_tem").getAsDouble());
        s.setControl_mode(r.get("control_mode").getAsString());
        s.setFreeze_protect(r.get("freeze_protect").getAsString());
        s.setBgl(r.get("bgl").getAsString());
        s.setPoweron_state(r.get("poweron_state").getAsString());
        s.setOuter_sen_top(r.get("outer_sen_top").getAsDouble());
        s.setInter_sen_cal(r.get("inter_sen_cal").getAsDouble());
        s.setOuter_sen_cal(r.get("outer_sen_cal").getAsDouble());
        s.setTem_cal(r.get("tem_cal").getAsDouble());
        return robot;
    }

    /** Starts the screen by Intent as Android does. */
    static <T extends Activity> T start(Class<T> screen, Intent extras) {
        // The component makes the Intent name the screen class, and putExtras copies the caller's
        // extras onto it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        // setup() drives the activity through create, start and resume, so the returned screen is
        // already laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Parses the whole shadow document held for the thing and returns its state.reported object.
     */
    static JsonObject reported(RobotInfo robot) {
        return JsonParser.parseString(CloudStandIn.get().shadows().getShadow(robot.getThing_Name()))
                .getAsJsonObject().getAsJsonObject("state").getAsJsonObject("reported");
    }

    static String reported(RobotInfo robot, String key) {
        JsonObject r = reported(robot);
        // An absent key gives "" instead of null, so equals checks in await just keep polling.
        return r.has(key) ? r.get(key).getAsString() : "";
    }

    /** Every desired state the app sends to the thermostat's shadow from now on. */
    static List<String> sentUpdates(RobotInfo robot) {
        // Synchronized because the broker callback may add while the test thread reads.
        List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        String topic = "$aws/things/" + robot.getThing_Name() + "/shadow/update";
        // A separate broker connection subscribes to the shadow update topic alongside the app.
        CloudStandIn.get().broker().subscribe(CloudStandIn.get().broker().connect("thermo-test", null, (t, payload) -> {
            String body = new String(payload);
            // Reported updates share this topic; only bodies carrying a desired section are kept.
            if (body.contains("\"desired\"")) {
                sent.add(body);
            }
        }), topic);
        return sent;
    }

    static void idle() {
        // Runs every task already posted to the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted work until the condition holds (at most 10 s). */
    static void await(String what, BooleanSupplier condition) {
        // The deadline is 10000 ms of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns without running the
        // looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Posted UI work runs here; the sleep then gives other threads time to deliver.
            idle();
            sleep(20);
        }
    }

    /** Lets background requests run for a while (to see that nothing was sent). */
    static void settle() {
        // About 15 × 20 = 300 ms of sleep, plus the looper runs in between.
        for (int i = 0; i < 15; i++) {
            idle();
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        // The view must exist for this id, or findViewById returns null and the call throws.
        screen.findViewById(id).performClick();
        // Runs work the click handler posted, so asserts right after a click see its effect.
        idle();
    }

    /** The shown view under root with this text (a title-bar button, say). */
    static TextView withText(View root, String text) {
        // Hidden views are skipped, so a text that is on screen wins over an invisible copy.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The search is depth-first in child order, and the first match is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // With no match, clickText then fails with a NullPointerException.
        return null;
    }

    static void clickText(Activity screen, int textRes) {
        // The text is resolved from a string resource, so the search follows the test's locale.
        withText(screen.getWindow().getDecorView(), screen.getString(textRes)).performClick();
        idle();
    }
}
