package com.selrelor.eziclean.activity.simple.ywvisual;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.eziclean.model.RobotInfo;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.cloud.iot.IotClientManager;
import standin.CloudStandIn;
import standin.MqttBroker;
import testutil.SignedIn;

/**
 * Test support for the map screens: waiting on the stand-in (which works on its own threads),
 * reading a robot's reported state, listening to its topics and touching views.
 */
public final class MapScreens {

    private MapScreens() {
    }

    /**
     * Signs in on a fresh stand-in, builds the cloud clients and waits until MQTT is connected
     * (a subscription goes through), as the app is by the time a robot screen opens.
     */
    public static void signIn() {
        SignedIn.signIn();
        waitFor(() -> IotClientManager.getInstance().subscribe("standin/test/connected"), 5000);
    }

    public static Intent intentFor(Class<?> screen, RobotInfo robot) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_bean", robot);
    }

    /** Runs the main looper until the condition holds, for at most timeoutMs of real time. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reported value as text ("" when absent). */
    public static String reported(String thing, String key) {
        JsonObject reported = JsonParser.parseString(CloudStandIn.get().shadows().getShadow(thing))
                .getAsJsonObject().getAsJsonObject("state").getAsJsonObject("reported");
        JsonElement value = reported.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static boolean waitReported(String thing, String key, String value) {
        return waitFor(() -> value.equals(reported(thing, key)), 5000);
    }

    /** Every message published on topics matching the filter, from now on. */
    public static List<String> listen(String filter) {
        List<String> messages = new CopyOnWriteArrayList<>();
        MqttBroker broker = CloudStandIn.get().broker();
        MqttBroker.Connection connection = broker.connect("test-" + filter, null,
                (topic, payload) -> messages.add(new String(payload, StandardCharsets.UTF_8)));
        broker.subscribe(connection, filter);
        return messages;
    }

    /** Whether a listened message holds all the fragments. */
    public static boolean waitMessage(List<String> messages, String... fragments) {
        return waitFor(() -> {
            for (String message : messages) {
                boolean all = true;
                for (String fragment : fragments) {
                    all &= message.contains(fragment);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }, 5000);
    }

    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** The clickable image of a title bar (its right button). */
    public static View titleImageButton(View title) {
        if ((title instanceof android.widget.ImageView || title instanceof android.widget.TextView && ((android.widget.TextView) title).getCompoundDrawables()[2] != null)
                && title.getVisibility() == View.VISIBLE && title.hasOnClickListeners()) {
            return title;
        }
        if (title instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) title;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = titleImageButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The seeded robot as the device list hands it over, with its protocol info, taken from the
     * robot's reported device_2_app_proto_info.
     */
    public static RobotInfo withProtoInfo(RobotInfo robot) {
        JsonObject reported = JsonParser.parseString(CloudStandIn.get().shadows().getShadow(robot.getThing_Name()))
                .getAsJsonObject().getAsJsonObject("state").getAsJsonObject("reported");
        JsonObject info = reported.getAsJsonObject("device_2_app_proto_info");
        if (info != null) {
            com.selrelor.eziclean.model.ProtoInfo proto = new com.selrelor.eziclean.model.ProtoInfo();
            proto.setMapdata_src(info.has("mapdata_src") ? info.get("mapdata_src").getAsString() : "");
            proto.setDirection_ctl(info.has("direction_ctl") ? info.get("direction_ctl").getAsString() : "");
            proto.setVirtual_wall_ctl(info.has("virtual_wall_ctl") ? info.get("virtual_wall_ctl").getAsString() : "");
            robot.setProtoInfo(proto);
        }
        return robot;
    }

    /** Where the middle of a map cell is on a fitted (not zoomed) laser map view. */
    public static android.graphics.PointF onScreen(com.yg.mapfactory.view.WholeMapView map, float cellX, float cellY) {
        app.map.core.MapImageInfo info = map.getImgInfo();
        com.yg.mapfactory.model.LaserMapData data = org.robolectric.util.ReflectionHelpers.getField(map, "mapData");
        float side = Math.max(data.getWidth(), data.getHeight()) * com.yg.mapfactory.view.WholeMapView.SCALE;
        float scale = Math.min(map.getWidth() / side, map.getHeight() / side);
        return new android.graphics.PointF((map.getWidth() - side * scale) / 2 + info.toPixelX(cellX) * scale,
                (map.getHeight() - side * scale) / 2 + info.toPixelY(cellY) * scale);
    }

    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
