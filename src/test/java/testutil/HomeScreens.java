package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cloud.iot.IotClientManager;
import app.robot.core.task.TaskExecutor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.eziclean.model.RobotInfo;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CloudStandIn;

/**
 * For the home-device screen tests: a seeded device handed over as the device list does it (its
 * shadow documents subscribed), the screen started by Intent, and waiting for background work.
 */
public final class HomeScreens {
    private HomeScreens() {
    }

    public static RobotInfo device(String thingNamePrefix) {
        SignedIn.signIn();
        RobotInfo device = SignedIn.device(thingNamePrefix);
        IotClientManager.getInstance().getThingNames().put(device.getThing_Name(), "");
        // once the MQTT connection is up
        until(() -> IotClientManager.getInstance().subscribeTopic("$aws/things/" + device.getThing_Name() + "/shadow/update/documents"));
        return device;
    }

    public static <T extends Activity> T start(Class<T> screen, RobotInfo device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_bean", device);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs posted work on the main thread until the condition holds (at most about 15 s). It counts
     * only while no TaskExecutor request is running, so their results have reached the screen too.
     */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            boolean requestsDone = requestsDone();
            shadowOf(Looper.getMainLooper()).idle();
            if (requestsDone && condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    private static boolean requestsDone() {
        try {
            java.lang.reflect.Field pool = TaskExecutor.class.getDeclaredField("POOL");
            pool.setAccessible(true);
            return ((ThreadPoolExecutor) pool.get(null)).getActiveCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The thing's reported state in the stand-in cloud. */
    public static JsonObject reported(String thingName) {
        return JsonParser.parseString(CloudStandIn.get().shadows().getShadow(thingName)).getAsJsonObject()
                .getAsJsonObject("state").getAsJsonObject("reported");
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
